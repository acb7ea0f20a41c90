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
import app.offers.Platform
import app.gk.state.PlatformType
import app.gk.state.ServiceMode
import app.ui.theme.ProfileMode
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.internal.throwArrayMissingFieldException
import kotlinx.serialization.serializer

/**
 * With kotlinx.serialization, a property that has a default may be missing from the encoded input
 * and then takes that default. Properties without one, such as themeMode, country, policy or
 * entitlement, must be present or decoding fails.
 */
@Serializable
data class AppState(
    val version: Int = 1,
    @SerialName("lang")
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
    val betaBannerDismissedFor: List<String> = listOf(),
    val distanceUnit: DistanceUnit? = null,
    val grantedPermissions: List<String>,
    val quickMinPrice: Float,
    val quickMinPerKm: Float,
    val quickMaxPickupKm: Float,
    val serviceState: ServiceMode,
    val policy: PolicyState,
    @SerialName("activeProfileId")
    val lastManualProfileId: String,
    val manualOverride: ManualOverrideState? = null,
    val profiles: List<ProfileState>,
    val zones: List<ZoneState>,
    val rulesVersion: Long = 0,
    val entitlement: EntitlementState,
    val entitlementCacheUntilEpochSec: Long? = null,
    val account: ProfileDetailsDto? = null,
    val dataOwner: String? = null,
    val countryWaiting: Boolean = false,
    val waitingOnboarding: Boolean = false,
    val notifyOnOpen: Boolean = true,
    val pendingVotes: List<PendingVote> = listOf(),
    val detectedCountry: Country? = null,
    val detectedSinceEpochMs: Long? = null,
    val countryBannerDismissedUntil: Map<String, Long> = mapOf(),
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
    val weeklyReminderEpochsMs: List<Long> = listOf(),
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

    /**
     * Used by AppStateSerializer.deserialize: the two presence masks, then one slot per element in
     * descriptor order (0 to 58). Bit n of bitMask0 marks element n, bit n - 32 of bitMask1 marks
     * element n from 32 on. A required element whose bit is clear fails with
     * MissingFieldException; an optional one whose bit is clear takes its declared default.
     */
    @OptIn(InternalSerializationApi::class)
    internal constructor(
        bitMask0: Int,
        bitMask1: Int,
        version: Int,
        legacyLang: Language?,
        language: LanguagePreference?,
        themeMode: ProfileMode?,
        onboardingDone: Boolean,
        workerProfile: PlatformType?,
        country: Country?,
        selectedPlatforms: List<Platform>?,
        mileageEnabled: Boolean,
        mileageStartsWithService: Boolean,
        switchSoundEnabled: Boolean,
        workDayStartHour: Int,
        bubbleEnabled: Boolean,
        bubbleOverAllApps: Boolean,
        openPlatformOnRequest: Boolean,
        stillOnlineReminder: Boolean,
        declineOtherPlatformsDuringTrip: Boolean,
        improvementConsent: Boolean,
        betaBannerDismissedAtEpochMs: Long?,
        betaBannerDismissedFor: List<String>?,
        distanceUnit: DistanceUnit?,
        grantedPermissions: List<String>?,
        quickMinPrice: Float,
        quickMinPerKm: Float,
        quickMaxPickupKm: Float,
        serviceState: ServiceMode?,
        policy: PolicyState?,
        lastManualProfileId: String?,
        manualOverride: ManualOverrideState?,
        profiles: List<ProfileState>?,
        zones: List<ZoneState>?,
        rulesVersion: Long,
        entitlement: EntitlementState?,
        entitlementCacheUntilEpochSec: Long?,
        account: ProfileDetailsDto?,
        dataOwner: String?,
        countryWaiting: Boolean,
        waitingOnboarding: Boolean,
        notifyOnOpen: Boolean,
        pendingVotes: List<PendingVote>?,
        detectedCountry: Country?,
        detectedSinceEpochMs: Long?,
        countryBannerDismissedUntil: Map<String, Long>?,
        suggestionCardDismissed: Boolean,
        suggestionAiConsent: Boolean?,
        localSuggestionsEnabled: Boolean,
        localSuggestionCity: String?,
        localSuggestionsEvents: Boolean,
        localSuggestionsWeather: Boolean,
        shiftStartReminderEnabled: Boolean,
        accessibilityReminderEnabled: Boolean,
        digestRemindersEnabled: Boolean,
        lastReminderEpochMs: Long?,
        weeklyReminderEpochsMs: List<Long>?,
        shiftReminderSnoozedDay: String?,
        suggestionReadyNotifiedAtEpochMs: Long?,
        lastWeeklyDigestWeek: String?,
        lastMonthlyMileageMonth: String?,
        lastDailySummaryDay: String?,
    ) : this(
        // The presence check runs while the first argument is evaluated, before any !! below.
        version = if (requirePresent(bitMask0, bitMask1) and 0x1 != 0) version else 1,
        legacyLang = if (bitMask0 and 0x2 != 0) legacyLang else null,
        language = if (bitMask0 and 0x4 != 0) language else null,
        themeMode = themeMode!!,
        onboardingDone = onboardingDone,
        workerProfile = workerProfile!!,
        country = country!!,
        selectedPlatforms = selectedPlatforms!!,
        mileageEnabled = mileageEnabled,
        mileageStartsWithService = if (bitMask0 and 0x200 != 0) mileageStartsWithService else true,
        switchSoundEnabled = if (bitMask0 and 0x400 != 0) switchSoundEnabled else true,
        workDayStartHour = if (bitMask0 and 0x800 != 0) workDayStartHour else 4,
        bubbleEnabled = if (bitMask0 and 0x1000 != 0) bubbleEnabled else false,
        bubbleOverAllApps = if (bitMask0 and 0x2000 != 0) bubbleOverAllApps else false,
        openPlatformOnRequest = if (bitMask0 and 0x4000 != 0) openPlatformOnRequest else true,
        stillOnlineReminder = if (bitMask0 and 0x8000 != 0) stillOnlineReminder else true,
        declineOtherPlatformsDuringTrip = if (bitMask0 and 0x10000 != 0) declineOtherPlatformsDuringTrip else false,
        improvementConsent = if (bitMask0 and 0x20000 != 0) improvementConsent else false,
        betaBannerDismissedAtEpochMs = if (bitMask0 and 0x40000 != 0) betaBannerDismissedAtEpochMs else null,
        betaBannerDismissedFor = if (bitMask0 and 0x80000 != 0) betaBannerDismissedFor!! else listOf(),
        distanceUnit = if (bitMask0 and 0x100000 != 0) distanceUnit else null,
        grantedPermissions = grantedPermissions!!,
        quickMinPrice = quickMinPrice,
        quickMinPerKm = quickMinPerKm,
        quickMaxPickupKm = quickMaxPickupKm,
        serviceState = serviceState!!,
        policy = policy!!,
        lastManualProfileId = lastManualProfileId!!,
        manualOverride = if (bitMask0 and 0x10000000 != 0) manualOverride else null,
        profiles = profiles!!,
        zones = zones!!,
        rulesVersion = if (bitMask0 and Int.MIN_VALUE != 0) rulesVersion else 0,
        entitlement = entitlement!!,
        entitlementCacheUntilEpochSec = if (bitMask1 and 0x2 != 0) entitlementCacheUntilEpochSec else null,
        account = if (bitMask1 and 0x4 != 0) account else null,
        dataOwner = if (bitMask1 and 0x8 != 0) dataOwner else null,
        countryWaiting = if (bitMask1 and 0x10 != 0) countryWaiting else false,
        waitingOnboarding = if (bitMask1 and 0x20 != 0) waitingOnboarding else false,
        notifyOnOpen = if (bitMask1 and 0x40 != 0) notifyOnOpen else true,
        pendingVotes = if (bitMask1 and 0x80 != 0) pendingVotes!! else listOf(),
        detectedCountry = if (bitMask1 and 0x100 != 0) detectedCountry else null,
        detectedSinceEpochMs = if (bitMask1 and 0x200 != 0) detectedSinceEpochMs else null,
        countryBannerDismissedUntil = if (bitMask1 and 0x400 != 0) countryBannerDismissedUntil!! else mapOf(),
        suggestionCardDismissed = if (bitMask1 and 0x800 != 0) suggestionCardDismissed else false,
        suggestionAiConsent = if (bitMask1 and 0x1000 != 0) suggestionAiConsent else null,
        localSuggestionsEnabled = if (bitMask1 and 0x2000 != 0) localSuggestionsEnabled else false,
        localSuggestionCity = if (bitMask1 and 0x4000 != 0) localSuggestionCity!! else "",
        localSuggestionsEvents = if (bitMask1 and 0x8000 != 0) localSuggestionsEvents else true,
        localSuggestionsWeather = if (bitMask1 and 0x10000 != 0) localSuggestionsWeather else true,
        shiftStartReminderEnabled = if (bitMask1 and 0x20000 != 0) shiftStartReminderEnabled else true,
        accessibilityReminderEnabled = if (bitMask1 and 0x40000 != 0) accessibilityReminderEnabled else true,
        digestRemindersEnabled = if (bitMask1 and 0x80000 != 0) digestRemindersEnabled else true,
        lastReminderEpochMs = if (bitMask1 and 0x100000 != 0) lastReminderEpochMs else null,
        weeklyReminderEpochsMs = if (bitMask1 and 0x200000 != 0) weeklyReminderEpochsMs!! else listOf(),
        shiftReminderSnoozedDay = if (bitMask1 and 0x400000 != 0) shiftReminderSnoozedDay else null,
        suggestionReadyNotifiedAtEpochMs = if (bitMask1 and 0x800000 != 0) suggestionReadyNotifiedAtEpochMs else null,
        lastWeeklyDigestWeek = if (bitMask1 and 0x1000000 != 0) lastWeeklyDigestWeek else null,
        lastMonthlyMileageMonth = if (bitMask1 and 0x2000000 != 0) lastMonthlyMileageMonth else null,
        lastDailySummaryDay = if (bitMask1 and 0x4000000 != 0) lastDailySummaryDay else null,
    )

    companion object {
        /**
         * One lazily built serializer per element, indexed like AppStateSerializer's descriptor.
         * Nullable elements hold the serializer of the non-null type; AppStateSerializer adds
         * .nullable where it needs it. PUBLICATION lets concurrent first reads each build one, and
         * every reader then sees the first value stored.
         */
        internal val childSerializers: Array<Lazy<KSerializer<*>>> = arrayOf(
            lazy(LazyThreadSafetyMode.PUBLICATION) { Int.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { serializer<Language>() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { LanguagePreference.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { serializer<ProfileMode>() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { Boolean.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { serializer<PlatformType>() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { serializer<Country>() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(serializer<Platform>()) },
            lazy(LazyThreadSafetyMode.PUBLICATION) { Boolean.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { Boolean.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { Boolean.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { Int.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { Boolean.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { Boolean.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { Boolean.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { Boolean.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { Boolean.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { Boolean.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { Long.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(String.serializer()) },
            lazy(LazyThreadSafetyMode.PUBLICATION) { serializer<DistanceUnit>() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(String.serializer()) },
            lazy(LazyThreadSafetyMode.PUBLICATION) { Float.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { Float.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { Float.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { serializer<ServiceMode>() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { PolicyStateSerializer },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { ManualOverrideSerializer },
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(ProfileStateSerializer) },
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(ZoneStateSerializer) },
            lazy(LazyThreadSafetyMode.PUBLICATION) { Long.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { EntitlementStateSerializer },
            lazy(LazyThreadSafetyMode.PUBLICATION) { Long.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { AccountSerializer },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { Boolean.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { Boolean.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { Boolean.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(PendingVote.serializer()) },
            lazy(LazyThreadSafetyMode.PUBLICATION) { serializer<Country>() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { Long.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { MapSerializer(String.serializer(), Long.serializer()) },
            lazy(LazyThreadSafetyMode.PUBLICATION) { Boolean.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { Boolean.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { Boolean.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { Boolean.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { Boolean.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { Boolean.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { Boolean.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { Boolean.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { Long.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(Long.serializer()) },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { Long.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
        )

        /**
         * Fails with MissingFieldException (naming every absent element) unless all required
         * elements are present: 3 to 8, 21 to 27, 29 and 30 in the first mask, and 32 (bit 0) in
         * the second. Returns bitMask0 so the check can run inside an argument.
         */
        @OptIn(InternalSerializationApi::class)
        private fun requirePresent(bitMask0: Int, bitMask1: Int): Int {
            if (bitMask0 and 0x6FE001F8 != 0x6FE001F8 || bitMask1 and 0x1 != 0x1) {
                throwArrayMissingFieldException(intArrayOf(bitMask0, bitMask1), intArrayOf(0x6FE001F8, 0x1), AppStateSerializer.descriptor)
            }
            return bitMask0
        }
    }
}
