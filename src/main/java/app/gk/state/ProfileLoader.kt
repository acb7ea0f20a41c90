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
import app.offers.Country
import app.offers.CountryDetectionState
import app.offers.CountryStatus
import app.offers.PlatformSelector
import app.schedule.ui.EntityMappers
import mapping.SettingsMappers
import model.TimedSelection
import schedule.coerceWorkHour
import app.data.Account
import app.data.CountrySuggestion
import app.data.LanguagePreference
import storage.MappedFlow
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
            val explicitCode = config.language
            val legacyLang = config.legacyLang
            // An explicit language wins. Otherwise the legacy value is looked up with
            // findByLanguage, and DEFAULT is used if either is null. For example, language null
            // and legacyLang "de" gives findByLanguage("de"), or DEFAULT if that finds nothing.
            val preferredCode = explicitCode ?: (legacyLang?.let { LanguagePreference.findByLanguage(it) } ?: LanguagePreference.DEFAULT)
            viewModel.languagePreference.value = preferredCode
            // This is true whenever the legacy field was the source, even when its lookup fell
            // back to DEFAULT.
            viewModel.languageFromLegacy = (explicitCode == null && legacyLang != null)
            viewModel.profileMode.value = config.themeMode
            viewModel.onboardingDone.value = config.onboardingDone
            viewModel.setWorkerProfile(config.workerProfile)
            viewModel.accountState.value = config.country
            viewModel.getAvailablePlatforms.value = config.waitingOnboarding
            viewModel.isLoading.value = config.notifyOnOpen
            // Clear then addAll replaces the list, so values from an earlier load are not kept
            // alongside the stored ones.
            viewModel.getCatalog.clear()
            viewModel.getCatalog.addAll(config.pendingVotes)
            // The epoch-millisecond value becomes an Instant, and an absent value stays null.
            val confirmedIso = config.detectedSinceEpochMs?.let { Instant.ofEpochMilli(it) }
            // Each per-key epoch-millisecond value is converted to an Instant, and the keys are
            // kept as they are.
            val dismissedIso = config.countryBannerDismissedUntil.mapValues { (_, epochMs) -> Instant.ofEpochMilli(epochMs) }
            viewModel.countryStatusState.value = CountryDetectionState(config.detectedCountry, confirmedIso, dismissedIso)
            viewModel.platformFilter.clear()
            viewModel.platformFilter.addAll(PlatformSelector.withPartners(config.selectedPlatforms))
            viewModel.isTrialActive.value = config.mileageEnabled
            viewModel.isPremium.value = config.mileageStartsWithService
            viewModel.isSignedIn.value = config.switchSoundEnabled
            viewModel.isRedirected.value = coerceWorkHour(config.workDayStartHour)
            viewModel.getStatusTier.value = config.bubbleEnabled
            viewModel.getPlatformMap.value = config.bubbleOverAllApps
            viewModel.getCountryRule.value = config.openPlatformOnRequest
            viewModel.generalOptionEnabled.value = config.generalOptionEnabled
            viewModel.secondaryOptionEnabled.value = config.secondaryOptionEnabled
            viewModel.tertiaryOptionEnabled.value = config.tertiaryOptionEnabled
            viewModel.setActiveProfileId(config.stillOnlineReminder)
            viewModel.getSubscription.value = config.declineOtherPlatformsDuringTrip
            viewModel.getFeatures.value = config.improvementConsent
            viewModel.isPendingSync.value = config.serviceState
            viewModel.advancedOptionEnabled.value = config.advancedOptionEnabled
            viewModel.extendedOptionEnabled.value = config.extendedOptionEnabled
            viewModel.additionalOptionEnabled.value = config.additionalOptionEnabled
            viewModel.auxiliaryOptionEnabled.value = config.auxiliaryOptionEnabled
            viewModel.supplementaryOptionEnabled.value = config.supplementaryOptionEnabled
            viewModel.currentSettings.value = SettingsMappers.toSettings(config)
            // A selection exists only when its start time is stored; without it the stored ids are
            // dropped. toSet removes duplicate ids.
            viewModel.timedSelection.value = config.selectionSinceEpochMs?.let {
                TimedSelection(Instant.ofEpochMilli(it), config.selectedIds.toSet())
            }
            viewModel.storedState.value = config.storedState
            viewModel.grantedPermissions.clear()
            viewModel.grantedPermissions.addAll(config.grantedPermissions)
            viewModel.isStandaloneStore.value = config.quickMinPrice
            viewModel.getPlatformList.value = config.quickMinPerKm
            viewModel.getPlatformDetail.value = config.quickMaxPickupKm
            viewModel.setToggleMode(config.distanceUnit)
            val p = config.policy
            viewModel.policyState.value = EntityMappers.toDomainSettings(p)
            // Profiles are replaced only when the stored list is non-empty, so an empty stored
            // list keeps whatever profiles the view model already holds.
            if (config.profiles.isNotEmpty()) {
                viewModel.profiles.clear()
                viewModel.profiles.addAll(config.profiles.map { EntityMappers.toDomainSchedule(it) })
            }
            viewModel.setPlatformIdentity(config.manualOverride)
            viewModel.setOverrideDetails(config.overrideDetails?.toDomain())
            viewModel.profileNotices.clear()
            viewModel.profileNotices.addAll(config.zones.map { EntityMappers.toDomainPath(it) })
            viewModel.getPendingAccount.value = config.rulesVersion
            val subDto = EntityMappers.toDomainSummary(config.entitlement)
            viewModel.subscriptionDetails.value = subDto
            // This timestamp is in epoch seconds, unlike the millisecond values above.
            val cacheUntilIso = config.entitlementCacheUntilEpochSec?.let { Instant.ofEpochSecond(it) }
            viewModel.isLoadingSince.value = cacheUntilIso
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
                    Country.parseCountry(code)?.let { country ->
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
        viewModel.platformSnapshot.current = viewModel.readRegion()
        viewModel.snapshotState.current = ProfileSnapshot(viewModel.countryValue.value, viewModel.countryValue1.value)
        viewModel.policySnapshot.current = EntityMappers.toDataSettings(viewModel.readPolicy())
        viewModel.loadedSettings.current = viewModel.readSettings()
        viewModel.planRepository?.loadPlans()?.let { viewModel.catalogState.value = it }
        // Without a backend client the renewal is left alone. With one, it is cleared when there
        // is no account, or when there is an account but the API reports no active renewal.
        if (viewModel.backendClient != null) {
            if (viewModel.getAccount() == null) {
                viewModel.clearRenewal()
            } else if (!viewModel.backendClient.api.hasActiveRenewal()) {
                viewModel.clearRenewal()
            }
        }
        // Readiness is set before the background tasks start, so they start from a loaded view
        // model.
        viewModel.isRefreshing.value = true
        viewModel.setLoading(false)
        // Each task runs as its own coroutine on the caller's scope, alongside the collection
        // below.
        scope.launch(block = DelayedFetchTask(viewModel, null))
        scope.launch(block = DelayedSummaryTask(viewModel, null))
        scope.launch(block = ControllerRunTask(viewModel, null))
        scope.launch(block = ControllerRefreshTask(viewModel, null))
        scope.launch(block = ControllerStartTask(viewModel, null))

        // distinctUntilChanged drops repeated equal snapshots, and debounce(300L) waits for 300 ms
        // without a new value. For example, three changes within 100 ms reach ChatActions once,
        // with the last value.
        MappedFlow(snapshotFlow(StateCollector(viewModel, 0)).distinctUntilChanged(), 6)
            .debounce(300L)
            .collect(ChatActions(viewModel, 2))
    }
}
