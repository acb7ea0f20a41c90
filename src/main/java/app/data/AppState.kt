/*
 * Gathers the app's user settings and runtime flags into one immutable serializable value:
 * onboarding and profile choices, selected platforms, mileage and reminder switches, offer
 * thresholds, entitlement and account data, local suggestion options, and markers of the last
 * digest or summary sent. Being a data class, it is changed by building new instances with copy
 * rather than by mutation. Two language fields coexist, and the resolvedLanguage getter merges
 * them into the single language the rest of the code should read.
 */
package app.data

import app.format.Language
import app.offers.Country
import app.offers.DistanceUnit
import app.gk.state.PlatformType
import app.gk.state.ServiceMode
import app.ui.theme.ProfileMode
import kotlinx.serialization.Serializable

/**
 * With kotlinx.serialization, a property that has a default may be missing from the encoded input
 * and then takes that default. Properties without one, such as themeMode, country, policy or
 * entitlement, must be present or decoding fails.
 */
@Serializable
internal data class AppState(
    val version: Int = 1,
    val legacyLang: Language? = null,
    val language: LanguagePreference? = null,
    val themeMode: ProfileMode,
    val onboardingDone: Boolean,
    val workerProfile: PlatformType,
    val country: Country,
    val selectedPlatforms: List<Platform>,
    val mileageEnabled: Boolean,
    val mileageStartsWithService: Boolean = true,
    val switchSoundEnabled: Boolean = true,
    val workDayStartHour: Int = 4,
    val bubbleEnabled: Boolean = false,
    val bubbleOverAllApps: Boolean = false,
    val openPlatformOnRequest: Boolean = true,
    val stillOnlineReminder: Boolean = true,
    val declineOtherPlatformsDuringTrip: Boolean = false,
    val improvementConsent: Boolean = false,
    val betaBannerDismissedAtEpochMs: Long? = null,
    val betaBannerDismissedFor: List<OfferType> = listOf(),
    val distanceUnit: DistanceUnit? = null,
    val grantedPermissions: List<OfferType>,
    val quickMinPrice: Float,
    val quickMinPerKm: Float,
    val quickMaxPickupKm: Float,
    val serviceState: ServiceMode,
    val policy: Policy,
    val lastManualProfileId: String,
    val manualOverride: ManualOverride? = null,
    val profiles: List<String>,
    val zones: List<String>,
    val rulesVersion: Long = 0,
    val entitlement: Entitlement,
    val entitlementCacheUntilEpochSec: Long? = null,
    val account: Account? = null,
    val dataOwner: String? = null,
    val countryWaiting: Boolean = false,
    val waitingOnboarding: Boolean = false,
    val notifyOnOpen: Boolean = true,
    val pendingVotes: List<Int> = listOf(),
    val detectedCountry: Country? = null,
    val detectedSinceEpochMs: Long? = null,
    val countryBannerDismissedUntil: Map<String, String> = mapOf(),
    val suggestionCardDismissed: Boolean = false,
    val suggestionAiConsent: Boolean? = null,
    val localSuggestionsEnabled: Boolean = false,
    val localSuggestionCity: String = "",
    val localSuggestionsEvents: Boolean = true,
    val localSuggestionsWeather: Boolean = true,
    val shiftStartReminderEnabled: Boolean = true,
    val accessibilityReminderEnabled: Boolean = true,
    val digestRemindersEnabled: Boolean = true,
    val lastReminderEpochMs: Long? = null,
    val weeklyReminderEpochsMs: List<Int> = listOf(),
    val shiftReminderSnoozedDay: String? = null,
    val suggestionReadyNotifiedAtEpochMs: Long? = null,
    val lastWeeklyDigestWeek: String? = null,
    val lastMonthlyMileageMonth: String? = null,
    val lastDailySummaryDay: String? = null
) {

    // Falls back from the explicit preference to the legacy language, then to the default preference.
    val resolvedLanguage: Language
        get(): Language {
            // The explicit preference wins even when legacyLang is also set. With language null
            // and legacyLang set, the legacy value is mapped through findByLanguage. With both
            // null, DEFAULT is used.
            return (this.language
                ?: this.legacyLang?.let { LanguagePreference.findByLanguage(it) }
                ?: LanguagePreference.DEFAULT).toLanguage()
        }

}
