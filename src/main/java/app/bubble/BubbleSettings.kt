/*
 * Holds the user and service settings that decide whether and where the bubble may appear.
 */
package app.bubble

import app.gk.state.ServiceMode
import app.offers.Platform

data class BubbleSettings(
    val enabled: Boolean,
    val overAllApps: Boolean,
    val onboardingDone: Boolean,
    val signedIn: Boolean,
    val serviceState: ServiceMode,
    val platforms: List<Platform>
) {
    companion object {
        /**
         * This is the starting value before any real settings exist: everything is disabled, the
         * user is not signed in or onboarded, the service is OFF and no platforms are selected.
         */
        @JvmField
        val DEFAULT = BubbleSettings(
            enabled = false,
            overAllApps = false,
            onboardingDone = false,
            signedIn = false,
            serviceState = ServiceMode.OFF,
            platforms = emptyList()
        )
    }
}
