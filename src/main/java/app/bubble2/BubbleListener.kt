/*
 * The panel's model besides the status: the profiles and the active one, the schedule line, the
 * decision preset and what locks it, and the platform actions on offer. Named after the panel
 * parameter that receives it; BubbleModel carries it as its controls.
 */
package app.bubble2

import app.offers.ConsentType
import app.offers.Platform

data class BubbleListener(
    /** Enabled profiles; the pills show only with two or more. */
    val profiles: List<BubbleProfile>,
    val activeProfileId: String?,
    /** Null when no profile has a schedule. */
    val schedule: BubbleSchedule?,
    /** The decision preset; null hides the preset picker. */
    val preset: ConsentType?,
    /** Whether the plan allows the Auto and Custom presets. */
    val customPresetsUnlocked: Boolean,
    /** The action for the platform in the foreground, if it has one. */
    val selectedAction: BubblePlatformAction?,
    /** Selected platforms where :auto can't act. */
    val manualApps: List<Platform>,
    /** Whether any selected platform lets :auto act, so the Auto preset can be built. */
    val advisorAllowRebuild: Boolean,
    /** Platforms still online after the session. */
    val stillOnline: List<Platform>,
    /** Go-offline actions for the platforms still online. */
    val actions: List<BubblePlatformAction>,
)
