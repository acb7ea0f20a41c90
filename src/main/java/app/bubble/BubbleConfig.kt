/*
 * Holds the bubble's fixed settings; banners last three seconds unless bannerDuration overrides
 * the default.
 */
package app.bubble

import java.time.Duration

data class BubbleConfig(
    val ownPackage: String,
    val hiddenPackages: Set<String>,
    val defaultPosition: BubblePosition,
    val transientWindowClasses: Set<String>,
    val bannerDuration: Duration = DEFAULT_BANNER_DURATION,
) {
    companion object {
        val DEFAULT_BANNER_DURATION: Duration = Duration.ofSeconds(3)
    }
}
