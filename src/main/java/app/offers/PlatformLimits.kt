/*
 * Describes a platform's beta state, whether :auto may act on it, and an optional note.
 */
package app.offers

/**
 * Capability constraint of a platform: beta flag, whether :auto may act on it, and an optional note
 * explaining a restriction.
 */
data class PlatformLimits(
    val beta: Boolean,
    /**
     * `true` when :auto may act on the selected platform.
     */
    val autoAvailable: Boolean,
    // Short note about :auto restriction, explaining why.
    val autoNote: String?,
) {
    /** `true` when the platform is in beta or :auto isn't available for it. */
    val hasLimits: Boolean get() = beta || !autoAvailable

    /**
     * Fallback limits; with them, hasLimits is false because beta is false and autoAvailable is
     * true.
     */
    companion object {
        // Not beta, :auto available, no note.
        val DEFAULT: PlatformLimits = PlatformLimits(false, true, null)
    }
}
