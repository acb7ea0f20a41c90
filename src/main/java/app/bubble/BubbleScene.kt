/*
 * Holds the inputs used to draw the bubble, including dismissal, offer visibility,
 * package-to-platform mapping, platform health and per-platform actions and limits.
 */
package app.bubble

import app.extract.CaptureSession
import app.offers.Platform
import app.offers.PlatformLimits
import app.bubble2.StillOnlineReminder

data class BubbleScene(
    val dismissed: Boolean,
    val offerShowing: Boolean,
    val foregroundPackage: String?,
    val platformPackages: Map<String, Platform>,
    val unhealthy: Set<Platform>,
    val parseFailures: Set<Platform>,
    val platformActions: Map<Platform, Set<CaptureSession>>,
    val limits: Map<Platform, PlatformLimits?>,
    val stillOnline: StillOnlineReminder?
) {
    /**
     * This is computed on every read. It is null when there is no foreground package or when the
     * package is not a key in platformPackages.
     */
    val foregroundPlatform: Platform?
        get() = foregroundPackage?.let { platformPackages[it] }
}
