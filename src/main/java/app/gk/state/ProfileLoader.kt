/*
 * Restores the view model's saved state at startup from stored config. If there is no config and
 * no country has been chosen or suggested, it proposes a country from the SIM, the network or the
 * locale instead. After either branch it takes snapshots of region, country values, policy and
 * settings, loads plans, and clears the renewal when there is no account or no active renewal. It
 * then marks the view model ready and starts five background tasks on the caller's scope. Last, it
 * collects a deduplicated, debounced snapshot flow of view-model state, so load stays suspended
 * while that collection runs.
 */
package app.gk.state

import android.telephony.TelephonyManager
import androidx.compose.runtime.snapshotFlow
import app.offers.CountryDetectionState
import app.offers.CountryStatus
import app.offers.PlatformSelector
import app.offers.VehicleListOps
import app.schedule.ui.toDomainPath
import app.schedule.ui.toDomainSchedule
import app.schedule.ui.toDomainSettings
import app.schedule.ui.toDomainSummary
import app.data.Account
import app.data.CountrySuggestion
import app.data.LanguagePreference
import app.data.RegionSource
import java.time.Instant
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

class ProfileLoader(
    private val viewModel: GkViewModel,
) {
    @OptIn(FlowPreview::class)
    suspend fun load(scope: CoroutineScope) {
        val config = viewModel.store.fetchConfig()
        if (config != null) {
            viewModel.keepStored(config)
            val explicitCode = config.language
            val legacyLang = config.legacyLang
            // An explicit language wins. Otherwise the legacy value is looked up with
            // findByLanguage, and DEFAULT is used if either is null. For example, language null
            // and legacyLang "de" gives findByLanguage("de"), or DEFAULT if that finds nothing.
            val preferredCode = explicitCode ?: (legacyLang?.let { LanguagePreference.findByLanguage(it) } ?: LanguagePreference.DEFAULT)
            viewModel.languageState.value = preferredCode
            // This is true whenever the legacy field was the source, even when its lookup fell
            // back to DEFAULT.
            viewModel.languageFromLegacy = (explicitCode == null && legacyLang != null)
            viewModel.profileMode.value = config.themeMode
            viewModel.onboardingDone.value = config.onboardingDone
            viewModel.setWorkerProfile(config.workerProfile)
            viewModel.selectedCountry.value = config.country
            viewModel.availablePlatforms.value = config.waitingOnboarding
            viewModel.notifyOnOpen.value = config.notifyOnOpen
            // Clear then addAll replaces the list, so values from an earlier load are not kept
            // alongside the stored ones.
            viewModel.pendingVotes.clear()
            viewModel.pendingVotes.addAll(config.pendingVotes)
            // The epoch-millisecond value becomes an Instant, and an absent value stays null.
            val confirmedIso = config.detectedSinceEpochMs?.let { Instant.ofEpochMilli(it) }
            // Each per-key epoch-millisecond value is converted to an Instant, and the keys are
            // kept as they are.
            val dismissedIso = config.countryBannerDismissedUntil.mapValues { (_, epochMs) -> Instant.ofEpochMilli(epochMs) }
            viewModel.countryDetection.value = CountryDetectionState(config.detectedCountry, confirmedIso, dismissedIso)
            viewModel.selectedPlatforms.clear()
            viewModel.selectedPlatforms.addAll(PlatformSelector.withPartners(config.selectedPlatforms))
            viewModel.mileageEnabled.value = config.mileageEnabled
            viewModel.mileageStartsWithService.value = config.mileageStartsWithService
            viewModel.switchSoundEnabled.value = config.switchSoundEnabled
            viewModel.workDayStartHour.value = config.workDayStartHour.coerceIn(0, 23)
            viewModel.bubbleEnabled.value = config.bubbleEnabled
            viewModel.bubbleOverAllApps.value = config.bubbleOverAllApps
            viewModel.openPlatformOnRequest.value = config.openPlatformOnRequest
            viewModel.shiftStartReminderEnabled.value = config.shiftStartReminderEnabled
            viewModel.accessibilityReminderEnabled.value = config.accessibilityReminderEnabled
            viewModel.digestRemindersEnabled.value = config.digestRemindersEnabled
            viewModel.stillOnlineReminder.value = config.stillOnlineReminder
            viewModel.setActiveProfileId(config.lastManualProfileId)
            viewModel.declineOtherPlatformsDuringTrip.value = config.declineOtherPlatformsDuringTrip
            viewModel.improvementConsent.value = config.improvementConsent
            viewModel.serviceMode.value = config.serviceState
            viewModel.countryWaiting.value = config.countryWaiting
            viewModel.suggestionCardDismissed.value = config.suggestionCardDismissed
            viewModel.localSuggestionsEnabled.value = config.localSuggestionsEnabled
            viewModel.localSuggestionsEvents.value = config.localSuggestionsEvents
            viewModel.localSuggestionsWeather.value = config.localSuggestionsWeather
            viewModel.localSuggestionCity.value = config.localSuggestionCity
            // A selection exists only when its start time is stored; without it the stored ids are
            // dropped. toSet removes duplicate ids.
            viewModel.betaBannerDismissal.value = config.betaBannerDismissedAtEpochMs?.let {
                TimedSelection(Instant.ofEpochMilli(it), config.betaBannerDismissedFor.toSet())
            }
            viewModel.suggestionAiConsent.value = config.suggestionAiConsent
            viewModel.grantedPermissions.clear()
            viewModel.grantedPermissions.addAll(config.grantedPermissions)
            viewModel.quickMinPrice.value = config.quickMinPrice
            viewModel.quickMinPerKm.value = config.quickMinPerKm
            viewModel.quickMaxPickupKm.value = config.quickMaxPickupKm
            viewModel.setDistanceUnit(config.distanceUnit)
            val p = config.policy
            viewModel.policyState.value = p.toDomainSettings()
            // Profiles are replaced only when the stored list is non-empty, so an empty stored
            // list keeps whatever profiles the view model already holds.
            if (config.profiles.isNotEmpty()) {
                viewModel.profiles.clear()
                viewModel.profiles.addAll(config.profiles.map { it.toDomainSchedule() })
            }
            viewModel.setManualOverride(config.manualOverride?.toOverride())
            viewModel.zones.clear()
            viewModel.zones.addAll(config.zones.map { it.toDomainPath() })
            viewModel.rulesVersion.value = config.rulesVersion
            val subDto = config.entitlement.toDomainSummary()
            viewModel.entitlement.value = subDto
            // This timestamp is in epoch seconds, unlike the millisecond values above.
            val cacheUntilIso = config.entitlementCacheUntilEpochSec?.let { Instant.ofEpochSecond(it) }
            viewModel.entitlementCacheUntil.value = cacheUntilIso
            // The stored account is rebuilt with fixed values for the fields it does not hold: two
            // nulls, CountryStatus.OPEN and a constant legalPolicyId. createdAt is read as epoch
            // seconds. A missing account passes null to setAccountFromDto.
            val account = config.account?.let {
                Account(it.email, it.name, it.workerProfile, it.country, null, it.phone,
                    it.createdAt?.let(Instant::ofEpochSecond), null, CountryStatus.OPEN, null, legalPolicyId = "law25")
            }
            viewModel.setAccountFromDto(account)
            viewModel.dataOwner = config.dataOwner
        } else if (!viewModel.hasCountryChoice() && !viewModel.hasCountrySuggestion()) {
            // No stored config: guess the country from the SIM, then the network, then the locale.
            val manager = viewModel.countryProvider
            if (manager != null) {
                // runCatching turns any failure in the system-service lookup into null, and a
                // blank ISO code counts as absent.
                val simCountry = runCatching {
                    val tm = manager.context.getSystemService(TelephonyManager::class.java)
                    tm?.simCountryIso
                }.getOrNull()?.takeUnless { it.isBlank() }
                val networkCountry = manager.networkCountry()
                val localeCountry = Locale.getDefault().country.takeUnless { it.isBlank() }
                val candidates = listOf(RegionSource.SIM to simCountry, RegionSource.NETWORK to networkCountry, RegionSource.LOCALE to localeCountry)
                // Candidates are tried in the order SIM, NETWORK, LOCALE, and the first that
                // parses wins. For example, a blank SIM code and a network code "fr" that parses
                // give a NETWORK suggestion.
                val suggestion = candidates.firstNotNullOfOrNull { (source, code) ->
                    VehicleListOps.parseCountry(code)?.let { country ->
                        CountrySuggestion(country, source)
                    }
                }
                // When no candidate parses, neither the suggestion nor the detected country is
                // set.
                if (suggestion != null) {
                    viewModel.countrySuggestion.value = suggestion
                    viewModel.setDetectedCountry(suggestion.country)
                }
            }
        }

        // The snapshots run after both branches, and also when there is no config but a country
        // was already chosen. They capture the state as it stands after loading.
        viewModel.keepStored(viewModel.snapshot())
        viewModel.planRepository?.loadPlans()?.let { viewModel.catalogState.value = it }
        // Without a backend client the renewal is left alone. With one, it is cleared when there
        // is no account, or when there is an account but the API reports no active renewal.
        if (viewModel.backendClient != null) {
            if (viewModel.getAccount() == null) {
                viewModel.clearRenewal()
            } else if (!viewModel.backendClient.client.isSignedIn()) {
                viewModel.clearRenewal()
            }
        }
        // Readiness is set before the background tasks start, so they start from a loaded view
        // model.
        viewModel.isReady.value = true
        viewModel.setLoading(false)
        // Each task runs as its own coroutine on the caller's scope, alongside the collection
        // below.
        scope.launch { DelayedFetchTask(viewModel).run() }
        scope.launch { DelayedSummaryTask(viewModel).run() }
        scope.launch { ControllerRunTask(viewModel).run() }
        scope.launch { ControllerRefreshTask(viewModel).run() }
        scope.launch { ControllerStartTask(viewModel).run() }

        // distinctUntilChanged drops repeated equal snapshots, and debounce(300L) waits for 300 ms
        // without a new value. For example, three changes within 100 ms reach ChatActions once,
        // with the last value.
        snapshotFlow { viewModel.snapshot() }.distinctUntilChanged()
            .debounce(300L)
            .collect { viewModel.save(it) }
    }
}
