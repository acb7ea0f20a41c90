/*
 * What the bubble shows about the session as a whole: the icon state, today's earnings, the
 * per-platform rows and the platforms the status text names. BubbleSceneFactory builds it from the
 * rows (the field order is the order it passes them); the panel header and the home screen's
 * bubble card read it.
 */
package app.bubble2

import app.icons.ServiceState
import app.offers.Platform
import app.offers.PlatformStatus

data class BubbleStatus(
    /** The icon state; statusText picks its phrase by this state. */
    val state: ServiceState,
    /** Today's earnings, shown as the panel title. */
    val earnings: Double,
    /** How many platforms have a live status. */
    val platformCount: Int,
    /** The platform of the trip in progress, if any. */
    val tripPlatform: Platform?,
    /** True while the trip is still on its way to the pickup. */
    val tripApproaching: Boolean,
    /** The platform whose module has a problem, if any. */
    val issuePlatform: Platform?,
    /** The platform the status text names. */
    val presencePlatform: Platform?,
    /** The leading live status among the rows. */
    val presence: PlatformStatus?,
    /** Minutes the named platform has held its status; null hides the countdown line. */
    val presenceSinceMinutes: Int?,
    val rows: List<BubblePlatformRow>,
    /** True when a module problem is reported. */
    val maintenance: Boolean,
)
