/*
 * One row of the bubble panel: a platform, its status and the limits whose badge the row shows.
 */
package app.bubble2

import app.offers.Platform
import app.offers.PlatformLimits
import app.offers.PlatformStatus

data class BubblePlatformRow(
    val platform: Platform,
    val status: PlatformStatus,
    /** Shown as a badge next to the name while it has something to say. */
    val badge: PlatformLimits,
)
