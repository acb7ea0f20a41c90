/*
 * The view model shared by the app's root and almost every screen. It holds the user's settings
 * and choices as Compose state (restored from the stored AppState at start and saved back 300 ms
 * after each change), the signed-in account with its entitlement, and the server-side pieces the
 * screens show (plan prices, platform votes, modules). Start-up runs ProfileLoader; signing in runs
 * PageLoader; the delayed tasks keep the server copy of the platform selection and rule set in
 * step. The compiled frames in this package that name AccountViewModel are frames of this class.
 */
package app.gk.state

import android.content.Context
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.ui.AuthSessionManager
import app.auth.ui.AuthToken
import app.data.Account
import app.data.ApiClient
import app.data.AppState
import app.data.ConfigSource
import app.data.CountrySuggestion
import app.data.DeviceRegionSource
import app.data.LanguagePreference
import app.data.ManualOverrideState
import app.data.PendingVote
import app.data.PlatformVotes
import app.data.ProfileDetailsDto
import app.data.Referral
import app.data.plans.PlanCatalog
import app.data.plans.PlanRepository
import app.data.remote.ApiException
import app.data.remote.RuleSetRequest
import app.data.remote.RuleSetResponse
import app.format.Language
import app.modules.InstalledModules
import app.modules.ModuleRepository
import app.offer2.LiveSnapshot
import app.offer2.LiveSnapshotStore
import app.offers.Country
import app.offers.CountryChange
import app.offers.CountryDetectionState
import app.offers.DecisionPolicy
import app.offers.DistanceUnit
import app.offers.Entitlement
import app.offers.ModuleInfo
import app.offers.ServiceTask
import app.offers.PlanType
import app.offers.Platform
import app.offers.RuleProfile
import app.offers.RuleDefaultValues
import app.offers.RuleSet
import app.offers.Schedule
import app.offers.OfferCategories
import app.offers.Category
import app.offers.VehicleListOps
import app.offers.Zone
import app.overrides.ManualOverride as ProfileOverride
import app.runtime.CompositeScope
import app.schedule.ui.toDataPath
import app.schedule.ui.toDataSchedule
import app.schedule.ui.toDataSettings
import app.schedule.ui.toDataSummary
import app.schedule.ui.toDomainPath
import app.schedule.ui.toDomainSchedule
import app.shift.NotificationHelper
import app.signin.SignInHelper
import app.ui.NutrientFilters
import app.ui.theme.ProfileMode
import app.vehicles.VehicleRepository
import java.time.Instant
import java.time.ZoneId
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class GkViewModel(
    /** Where AppState is stored. */
    val store: ConfigSource,
    /** The backend; null when the app runs without one, and then sign-in is not offered. */
    val backendClient: ApiClient?,
    val planRepository: PlanRepository?,
    /** This device's data of the signed-in user, wiped when another account signs in. */
    private val localData: CompositeScope?,
    /** Uploads the user's offer history, platforms and vehicles after sign-in. */
    private val userData: AuthToken?,
    /** The session-level manager over AuthToken, vehicles and preferences. */
    private val sessionManager: AuthSessionManager?,
    /** The live state of the reader service (online platforms, trip), shown on the dashboard. */
    private val liveSnapshots: LiveSnapshotStore?,
    /** SIM and network country, used to suggest a country before the user picks one. */
    val countryProvider: DeviceRegionSource?,
    /** Downloads and verifies the platform modules of the user's country. */
    private val moduleRepository: ModuleRepository?,
) : ViewModel() {

    // ── sign-in ─────────────────────────────────────────────────────────────────────────────

    /** The client sign-in goes through; null when there is no backend, and sign-in is skipped. */
    val authClient: ApiClient? get() = backendClient

    /** The rule-set copy on the server (/me/rules), through the backend; null without one. */
    val ruleSync: RuleSync? = backendClient?.let { RemoteRuleSync(it.client) }

    /** The signed-in account, or null when signed out. */
    val account: MutableState<Account?> = mutableStateOf(null)

    /**
     * Email of the account whose data is on this device. When another account signs in, the
     * local data is wiped first (PageLoader).
     */
    var dataOwner: String? = null

    private val loadingState = mutableStateOf(true)

    /** True while the start-up load or an account request runs; the auth screen is disabled then. */
    val isLoading: Boolean get() = loadingState.value

    fun setLoading(loading: Boolean) {
        loadingState.value = loading
    }

    /** Why the last account request failed, or null. */
    var errorMessage: AuthErrorReason? by mutableStateOf(null)

    fun setError(reason: AuthErrorReason?) {
        errorMessage = reason
    }

    fun clearError() {
        errorMessage = null
    }

    /** A message shown once as a long toast by the root (ToastAction), then cleared. */
    var fatalError: String? by mutableStateOf(null)

    /** A short status (a string id) that ComposeHelpers.renderStatusFields shows once as a toast. */
    val statusMessage: MutableState<StatusMessage?> = mutableStateOf(null)

    /** A URL the root opens in the browser (checkout, billing portal), then clears. */
    @JvmField
    val pendingUrl: MutableState<String?> = mutableStateOf(null)

    /** Whether the root shows the bottom navigation; off on onboarding routes. */
    @JvmField
    val showNavigation: MutableState<Boolean> = mutableStateOf(true)

    private val eventFlow = MutableSharedFlow<GkEvent>(extraBufferCapacity = 8)

    /** One-time notices and failures for the screen on top. */
    val events: SharedFlow<GkEvent> = eventFlow.asSharedFlow()

    fun emitPlatform(event: GkEvent) {
        eventFlow.tryEmit(event)
    }

    fun getAccount(): Account? = account.value

    /** Whether an account is signed in on this device. */
    fun hasAccountSession(): Boolean = account.value != null

    /** The email the sign-in form starts with: that of the last account on this device. */
    val email: String get() = account.value?.email ?: dataOwner.orEmpty()

    // ── settings restored from AppState ─────────────────────────────────────────────────────

    /** The language chosen in the app, applied app-wide by the root (ViewModelSyncAction). */
    @JvmField
    val languageState: MutableState<LanguagePreference> = mutableStateOf(LanguagePreference.DEFAULT)

    /** Whether the stored language came from the legacy "lang" field, which is then kept. */
    var languageFromLegacy: Boolean = false

    /** Set until the root has applied the stored language once. */
    @JvmField
    var languageRestorePending: Boolean = true

    fun getStoreSource(): LanguagePreference = languageState.value

    /** The language the app shows, the device's when following the system. */
    fun language(): Language = languageState.value.toLanguage()

    val profileMode: MutableState<ProfileMode> = mutableStateOf(ProfileMode.entries.first())

    /** The theme mode in force (ComposeHelpers.displayUriContent). */
    fun themeMode(): ProfileMode = profileMode.value
    val onboardingDone: MutableState<Boolean> = mutableStateOf(false)

    /** Whether onboarding is done, so the app opens on the dashboard. */
    val isRedirected: Boolean get() = onboardingDone.value

    /** Read by navigateToStart: a finished pairing completes onboarding; nothing in the tree sets it yet. */
    val pairingComplete: MutableState<Boolean> = mutableStateOf(false)

    /** Setting this ends onboarding (completeOnboarding). */
    var overlayActive: Boolean
        get() = onboardingDone.value
        set(value) {
            onboardingDone.value = value
        }

    val workerProfile: MutableState<PlatformType> = mutableStateOf(PlatformType.DRIVER)

    fun setWorkerProfile(profile: PlatformType) {
        workerProfile.value = profile
    }

    val selectedCountry: MutableState<Country> = mutableStateOf(Country.DEFAULT)

    fun country(): Country = selectedCountry.value

    /** Set once the user picks a country, so start-up no longer suggests one. */
    private var countryChosen = false

    fun hasCountryChoice(): Boolean = countryChosen

    val countrySuggestion: MutableState<CountrySuggestion?> = mutableStateOf(null)

    fun hasCountrySuggestion(): Boolean = countrySuggestion.value != null

    val countryDetection: MutableState<CountryDetectionState> = mutableStateOf(CountryDetectionState())

    fun setDetectedCountry(country: Country) {
        countryDetection.value = countryDetection.value.copy(country = country, since = Instant.now())
    }

    /** The platforms the user works on, in the order chosen. */
    val selectedPlatforms = mutableStateListOf<Platform>()

    /** Set when onboarding ended before platforms were chosen; the dashboard then opens them. */
    @JvmField
    val availablePlatforms: MutableState<Boolean> = mutableStateOf(false)

    val notifyOnOpen: MutableState<Boolean> = mutableStateOf(true)
    val countryWaiting: MutableState<Boolean> = mutableStateOf(false)

    /** Votes cast while signed out; sent after sign-in (refreshAccounts). */
    val pendingVotes = mutableStateListOf<PendingVote>()

    val mileageEnabled: MutableState<Boolean> = mutableStateOf(false)
    val mileageStartsWithService: MutableState<Boolean> = mutableStateOf(true)
    val switchSoundEnabled: MutableState<Boolean> = mutableStateOf(true)
    val workDayStartHour: MutableState<Int> = mutableStateOf(4)
    val bubbleEnabled: MutableState<Boolean> = mutableStateOf(false)
    val bubbleOverAllApps: MutableState<Boolean> = mutableStateOf(false)
    val openPlatformOnRequest: MutableState<Boolean> = mutableStateOf(true)
    val stillOnlineReminder: MutableState<Boolean> = mutableStateOf(true)
    val declineOtherPlatformsDuringTrip: MutableState<Boolean> = mutableStateOf(false)
    val improvementConsent: MutableState<Boolean> = mutableStateOf(false)

    /** Short messages for the snackbar of the root screen (the report screens post their outcome here). */
    val snackbarChannel: kotlinx.coroutines.channels.Channel<String> = kotlinx.coroutines.channels.Channel(kotlinx.coroutines.channels.Channel.BUFFERED)
    val shiftStartReminderEnabled: MutableState<Boolean> = mutableStateOf(true)
    val accessibilityReminderEnabled: MutableState<Boolean> = mutableStateOf(true)
    val digestRemindersEnabled: MutableState<Boolean> = mutableStateOf(true)
    val suggestionCardDismissed: MutableState<Boolean> = mutableStateOf(false)

    /** Hides the dashboard's suggestion card (SuggestionCardScreen); the stored state keeps it hidden. */
    fun dismissSuggestionCard() {
        suggestionCardDismissed.value = true
    }

    /** Shows the dismissed suggestion card again (its undo). */
    fun restoreSuggestionCard() {
        suggestionCardDismissed.value = false
    }

    val suggestionAiConsent: MutableState<Boolean?> = mutableStateOf(null)
    val localSuggestionsEnabled: MutableState<Boolean> = mutableStateOf(false)
    val localSuggestionsEvents: MutableState<Boolean> = mutableStateOf(true)
    val localSuggestionsWeather: MutableState<Boolean> = mutableStateOf(true)
    /** The city local suggestions are about; empty until one is picked. */
    val localSuggestionCity: MutableState<String> = mutableStateOf("")

    /** Beta banners dismissed, and when. */
    val betaBannerDismissal: MutableState<TimedSelection?> = mutableStateOf(null)

    /** Permissions the user granted, by their AppCatalog names. */
    val grantedPermissions = mutableStateListOf<String>()

    /** Keeps the AppCatalog permissions found granted on this device (InstalledAppsCollector). */
    fun setGrantedPermissions(granted: Set<AppCatalog>) {
        val names = AppCatalog.entries.filter { it in granted }.map { it.name }
        if (names != grantedPermissions.toList()) {
            grantedPermissions.clear()
            grantedPermissions.addAll(names)
        }
    }

    /** The onboarding quick rules: minimum price, minimum per distance unit, maximum pickup. */
    val quickMinPrice: MutableState<Float> = mutableStateOf(0f)
    val quickMinPerKm: MutableState<Float> = mutableStateOf(0f)
    val quickMaxPickupKm: MutableState<Float> = mutableStateOf(0f)

    /** Whether the offer reader is on, off or paused. */
    val serviceMode: MutableState<ServiceMode> = mutableStateOf(ServiceMode.OFF)

    fun setServiceMode(mode: ServiceMode) {
        serviceMode.value = mode
    }

    /** The unit the user chose; null follows the country. */
    val distanceUnit: MutableState<DistanceUnit?> = mutableStateOf(null)

    /** The unit in force: the chosen one, else the country's. */
    fun distanceUnit(): DistanceUnit = distanceUnit.value ?: VehicleListOps.unitFor(country())

    fun setDistanceUnit(unit: DistanceUnit?) {
        distanceUnit.value = unit
    }

    /** What the app does with a good, a doubtful or a bad offer. */
    val policyState: MutableState<DecisionPolicy> = mutableStateOf(DecisionPolicy())

    /** The rule profiles, the starter profile "p-starter" first for a new user. */
    val profiles = mutableStateListOf<RuleProfile>()

    val zones = mutableStateListOf<Zone>()

    /** The profile last picked by hand, in force when no schedule applies. */
    val lastManualProfileId: MutableState<String> = mutableStateOf("p-starter")

    fun setActiveProfileId(profileId: String) {
        lastManualProfileId.value = profileId
    }

    /** A profile switched to by hand until a given time. */
    val manualOverride: MutableState<ProfileOverride?> = mutableStateOf(null)

    fun setManualOverride(override: ProfileOverride?) {
        manualOverride.value = override
    }

    /**
     * The profile in force at [now]: one switched to by hand while that lasts, else the first
     * enabled profile whose schedule covers [now], else the one last picked by hand, else the
     * first.
     */
    fun activeProfile(now: Instant = Instant.now()): RuleProfile {
        val override = manualOverride.value?.takeIf { it.until.isAfter(now) }
        override?.let { o -> profiles.firstOrNull { it.id == o.profileId }?.let { return it } }
        val local = now.atZone(ZoneId.systemDefault())
        val day = local.dayOfWeek
        val time = local.toLocalTime()
        profiles.firstOrNull { profile ->
            profile.enabled && profile.schedule?.windows.orEmpty().any { w ->
                day in w.days && if (w.start <= w.end) time >= w.start && time < w.end else time >= w.start || time < w.end
            }
        }?.let { return it }
        return profiles.firstOrNull { it.id == lastManualProfileId.value } ?: profiles.first()
    }

    // ── profile list edits (the rules tab and the profile editor) ───────────────────────────

    /** The profile deleted last, until it is undone or its undo bar times out. */
    val getProfileNotice: MutableState<DeletedProfile?> = mutableStateOf(null)

    /** The profile with [profileId]; the one in force when no profile has that id (any more). */
    fun getAccountRules(profileId: String): RuleProfile =
        profiles.firstOrNull { it.id == profileId } ?: activeProfile()

    /**
     * Adds a profile named [name] whose rules are the default limits of [defaults] for each
     * category's own kinds, and returns it.
     */
    fun addProfile(defaults: RuleDefaultValues, name: String): RuleProfile {
        val rules = OfferCategories.categories.associateWith { category ->
            OfferCategories.kindsFor(category).fold(RuleSet()) { set, kind ->
                defaults.defaultValue(kind, category)?.let { NutrientFilters.withKindValue(set, kind, it) } ?: set
            }
        }
        val profile = RuleProfile(id = newProfileId(), name = name.trim(), icon = "tune", categoryRules = rules)
        profiles.add(profile)
        return profile
    }

    /** Adds a copy of [profile] under a new id, right after it. */
    fun duplicateProfile(profile: RuleProfile): RuleProfile {
        val copy = profile.copy(id = newProfileId())
        val index = profiles.indexOfFirst { it.id == profile.id }
        if (index < 0) profiles.add(copy) else profiles.add(index + 1, copy)
        return copy
    }

    /**
     * Saves the name, icon and schedule of profile [profileId]; false (nothing saved) when there is
     * no such profile or the schedule has a problem (ScheduleIssue).
     */
    fun updateProfile(profileId: String, name: String, icon: String, schedule: Schedule?): Boolean {
        val index = profiles.indexOfFirst { it.id == profileId }
        if (index < 0) return false
        if (schedule != null && schedule.validate().isNotEmpty()) return false
        profiles[index] = profiles[index].copy(name = name.trim(), icon = icon, schedule = schedule)
        return true
    }

    /**
     * Deletes profile [profileId], keeping it for undo. The last profile stays (there is always one
     * in force); when the deleted one was the profile picked by hand, the first remaining one takes
     * its place.
     */
    fun deleteProfile(profileId: String) {
        val index = profiles.indexOfFirst { it.id == profileId }
        if (index < 0 || profiles.size <= 1) return
        val removed = profiles.removeAt(index)
        var promoted: String? = null
        if (lastManualProfileId.value == profileId) {
            val next = profiles.first()
            lastManualProfileId.value = next.id
            promoted = next.name
        }
        if (manualOverride.value?.profileId == profileId) manualOverride.value = null
        getProfileNotice.value = DeletedProfile(removed, index, promoted)
    }

    /** Puts the profile deleted last back where it was, and in force again if it was. */
    fun undoDeleteProfile() {
        val notice = getProfileNotice.value ?: return
        getProfileNotice.value = null
        if (profiles.any { it.id == notice.profile.id }) return
        profiles.add(notice.index.coerceIn(0, profiles.size), notice.profile)
        if (notice.promotedName != null) lastManualProfileId.value = notice.profile.id
    }

    /**
     * Copies the rules of [source] into [target]: one category's rules, or with a null [category]
     * all of them and the platform overrides.
     */
    fun copyRules(source: RuleProfile, target: RuleProfile, category: Category?) {
        val index = profiles.indexOfFirst { it.id == target.id }
        if (index < 0) return
        val current = profiles[index]
        profiles[index] = if (category == null) {
            current.copy(categoryRules = source.categoryRules, overrides = source.overrides)
        } else {
            val rules = source.categoryRules[category]
            current.copy(
                categoryRules = if (rules == null) current.categoryRules - category else current.categoryRules + (category to rules),
                overrides = current.overrides.filterKeys { it.category != category } +
                    source.overrides.filterKeys { it.category == category },
            )
        }
    }

    private fun newProfileId(): String = "p-" + UUID.randomUUID().toString().substring(0, 8)

    /** Version of the rule set the server last confirmed. */
    val rulesVersion: MutableState<Long> = mutableStateOf(0L)

    /** The plan the account has, FREE when signed out. */
    val entitlement: MutableState<Entitlement> = mutableStateOf(Entitlement(PlanType.FREE))

    /** Until when the entitlement may be used without asking the server again. */
    val entitlementCacheUntil: MutableState<Instant?> = mutableStateOf(null)

    /** Whether the account has a paid plan or a running trial. */
    fun isPremium(): Boolean = entitlement.value.let { it.plan != PlanType.FREE || it.isTrialing }

    /**
     * Whether more platforms are selected than the plan allows; the dashboard then shows the
     * locked-platform screen.
     */
    @get:JvmName("hasLockedPlatform")
    val hasLockedPlatform: Boolean
        get() = selectedPlatforms.size > entitlement.value.features().maxPlatforms

    // ── server data ─────────────────────────────────────────────────────────────────────────

    /** Plan prices; the cached catalog until the server's is fetched. */
    val catalogState: MutableState<PlanCatalog> = mutableStateOf(PlanCatalog.DEFAULT)

    // ── paywall and billing (the billing screens; entitlement changes come only from the server) ──

    /** The plan and period chosen on the paywall, and the payment channel on the purchase screen. */
    val selectedPlan: MutableState<PlanType> = mutableStateOf(PlanType.PRO)
    val billingPeriod: MutableState<app.offers.BillingPeriod> = mutableStateOf(app.offers.BillingPeriod.MONTHLY)
    val selectedChannel: MutableState<app.offers.PaymentChannel> = mutableStateOf(app.offers.PaymentChannel.WEB)

    fun getSelectedPlan(): PlanType = selectedPlan.value

    fun getCurrentPlan(): PlanType = selectedPlan.value

    fun selectPlan(plan: PlanType) {
        selectedPlan.value = plan
    }

    /** The paywall's period selector: segment 1 is annual, 0 monthly. */
    fun selectAccount(segment: Int) {
        billingPeriod.value = if (segment == 1) app.offers.BillingPeriod.ANNUAL else app.offers.BillingPeriod.MONTHLY
    }

    fun getStatusTier(): PlanCatalog = catalogState.value

    fun getPlatformConfig(): Language = language()

    /** The language the stats screens format with (StatsKt's `vm.strings`, WeatherHistoryContent's currentConfig()). */
    val strings: Language get() = language()
    fun currentConfig(): Language = language()

    fun getSubscription(): Entitlement = entitlement.value

    fun getFeatures(): app.offers.Capabilities = entitlement.value.features()

    fun getFeatureFlags(): app.data.Features = app.data.Features.INSTANCE

    val authTokenProvider: ApiClient? get() = backendClient

    /** Fetches the plan catalog when the cached one is stale (or always, with [force]); leaving the screen does not stop it. */
    fun refreshPlans(force: Boolean) {
        planRepository?.let { viewModelScope.launch { stateRefresher(it, force) } }
    }

    /** Opens the web checkout of the chosen plan and period (SOLO is monthly only) in the browser. */
    fun startCheckout() {
        val client = backendClient ?: return
        val plan = selectedPlan.value
        val period = if (plan == PlanType.SOLO) app.offers.BillingPeriod.MONTHLY else billingPeriod.value
        setLoading(true)
        viewModelScope.launch { sessionExpiryHandler(client) { pendingUrl.value = it.startCheckout(plan, period) } }
    }

    /** Opens the billing portal (payment method, invoices, cancelling) in the browser. */
    fun openBillingPortal() {
        val client = backendClient ?: return
        viewModelScope.launch { sessionExpiryHandler(client) { pendingUrl.value = it.openBillingPortal() } }
    }

    fun markPaymentConfirmed(event: AnalyticsEvent) = emitPlatform(event)

    /** After a confirmed payment: the entitlement is fetched again, the server decides the plan. */
    fun activatePremium(optimistic: Boolean) = refresh()

    /** Loads the referral code and counts (account/referral). */
    fun loadReferral() {
        val client = backendClient ?: return
        if (!hasAccountSession()) return
        viewModelScope.launch { sessionExpiryHandler(client) { loadOrders(it) } }
    }

    /** The modules of the country's platforms that passed their signature check. */
    val modules: MutableState<InstalledModules> = mutableStateOf(InstalledModules.EMPTY)

    /**
     * The reading module of each selected platform, or of each platform with a module when none is
     * selected: its version and whether it works now (no spec counts as unavailable).
     */
    fun getPlatformList(): List<app.offers.ModuleInfo> {
        val installed = modules.value
        val platforms = selectedPlatforms.toList().ifEmpty { installed.specs.keys.toList() }
        return platforms.map { platform ->
            val spec = installed.specs[platform]
            val status = installed.health[platform] ?: if (spec == null) app.offers.Availability.UNAVAILABLE else app.offers.Availability.OK
            app.offers.ModuleInfo(platform, spec?.version, status)
        }
    }

    /** The votes of the country on screen. */
    private val voteState = mutableStateOf<PlatformVotes?>(null)

    val voteInfo: PlatformVotes? get() = voteState.value

    fun setVoteInfo(info: PlatformVotes?) {
        voteState.value = info
    }

    /** Whether the user is told when the country opens. */
    val notifyWhenOpen: MutableState<Boolean> = mutableStateOf(false)

    /** The platforms of the shown country the user voted for while signed out. */
    val pendingVotePlatforms: Set<Platform>
        get() = pendingVotes.filter { it.country == voteInfo?.country }.map { it.platform }.toSet()

    // ── country (account/vote/{country}, app/schedule/ui/CountryScreens.kt) ─────────────────

    /** The country the app works in. */
    val currentCountry: Country get() = selectedCountry.value

    /** Which platforms work in which country. */
    val platformCatalog: app.offers.PlatformCatalog get() = app.offers.PlatformCatalog.CATALOG

    /** The countries as GET /countries lists them (loadCountries); the built-in list until then. */
    val countries: MutableState<List<app.data.CountryInfo>> = mutableStateOf(
        app.offers.CountryList.countries.map { app.data.CountryInfo(it, platformCatalog.availablePlatforms(it.code).size, platformCatalog.soonPlatforms(it.code).size) },
    )

    /** The countries coming soon, from the country list; null while the list is empty. */
    val soonCountries: app.data.SoonCountries?
        get() = countries.value.takeIf { it.isNotEmpty() }
            ?.let { list -> app.data.SoonCountries(list.map { it.info }.filter { it.status == app.offers.CountryStatus.SOON }.map { it.code }) }

    /** The platform votes of the country on screen. */
    val platformVotes: List<app.data.PlatformVote> get() = voteInfo?.platforms.orEmpty()

    /** [country]'s settings: the server's once the list is loaded, else the built-in ones. */
    fun countrySettings(country: Country): app.offers.CountrySettings = app.schedule.ui.findCountryInfo(country, countries.value).info

    /** Loads the country list (no sign-in needed); a failure keeps the last list. */
    fun loadCountries() {
        val client = backendClient ?: return
        viewModelScope.launch {
            try {
                countries.value = client.getCountries()
            } catch (e: ApiException) {
                Log.i(TAG, "Countries not loaded: ${e.message}")
            }
        }
    }

    /** The country picked in the picker: the app moves there at once (changeCountry, no confirmation). */
    fun selectCountry(country: Country) {
        if (country != currentCountry) changeCountry(country) {}
    }

    /**
     * Moves to [country]: the selected platforms it offers stay, its unit is taken. Signed in, the
     * account moves first (PageCacheUpdater; the server refuses during the change cooldown, shown
     * as syncError); [onDone] runs once the move is done.
     */
    fun changeCountry(country: Country, onDone: () -> Unit) {
        val from = countrySettings(currentCountry)
        val to = countrySettings(country)
        val offered = platformCatalog.availablePlatforms(country)
        val change = CountryChange(from, to, ArrayList(selectedPlatforms.filter { it in offered }), to.distanceUnit, from.legalPolicyId != to.legalPolicyId)
        val client = backendClient
        setSyncError(null)
        if (client == null || !hasAccountSession()) {
            setAccountAndPlatforms(country, change, to.distanceUnit)
            onDone()
            return
        }
        setSyncLoading(true)
        viewModelScope.launch { PageCacheUpdater(this@GkViewModel, client, country, change, to.distanceUnit, onDone).update() }
    }

    /**
     * A vote for [country] to open: signed in, the account joins its waiting list and its votes are
     * shown; signed out, the wish is kept for the current country and sent after sign-in.
     */
    fun voteForCountry(country: Country) {
        val client = backendClient
        if (client == null || !hasAccountSession()) {
            if (country == currentCountry) countryWaiting.value = true
            return
        }
        viewModelScope.launch {
            sessionExpiryHandler(client) { api ->
                api.setWaitlisted(country, true)
                setVoteInfo(api.getCountryVotes(country, true))
            }
        }
    }

    /** Casts or takes back [vote] in the shown country; signed out, it is kept until sign-in. */
    fun toggleVote(vote: app.data.PlatformVote) {
        val country = voteInfo?.country ?: return
        val client = backendClient
        if (client == null || !hasAccountSession()) {
            val pending = PendingVote(vote.platform, country)
            if (pending in pendingVotes) pendingVotes.remove(pending) else pendingVotes.add(pending)
            return
        }
        viewModelScope.launch { sessionExpiryHandler(client) { api -> setVoteInfo(api.setPlatformVote(vote.platform, country, !vote.voted)) } }
    }

    /** The user keeps the current country over the detected one: the prompt rests for a week. */
    fun keepCurrentCountry() = restDetectedCountry("keep")

    /** The user dismissed the prompt about a detected country that isn't open: it rests for a week. */
    fun dismissCountryMismatch() = restDetectedCountry("mismatch")

    private fun restDetectedCountry(kind: String) {
        val detection = countryDetection.value
        val country = detection.country ?: return
        val until = Instant.now().plus(app.offers.PolicyConstants.oneWeek)
        countryDetection.value = detection.copy(dismissedUntil = detection.dismissedUntil + ("$kind:${country.name}" to until))
    }

    /** Per platform, whether the user is told when it works again (from the server). */
    val platformNotify: MutableState<Map<Platform, Boolean?>> = mutableStateOf(emptyMap())

    /** Set when the platform editor's choice is stored; PlatformsSavedNotice shows it until dismissed. */
    val savedNoticeVisible: MutableState<Boolean> = mutableStateOf(false)

    val referral: MutableState<Referral?> = mutableStateOf(null)

    /** The reader's live state, for the dashboard. */
    val liveSnapshot: MutableState<LiveSnapshot?> = mutableStateOf(null)

    fun onFreshSnapshot(snapshot: LiveSnapshot) {
        liveSnapshot.value = snapshot
    }

    /** A country change in progress, and why the last one failed. */
    val syncLoading: MutableState<Boolean> = mutableStateOf(false)
    val syncError: MutableState<AuthErrorReason?> = mutableStateOf(null)

    fun setSyncLoading(loading: Boolean) {
        syncLoading.value = loading
    }

    fun setSyncError(reason: AuthErrorReason?) {
        syncError.value = reason
    }

    /** Set once ProfileLoader has restored the stored state. */
    val isReady: MutableState<Boolean> = mutableStateOf(false)

    /** The last stored state; what the view model doesn't hold is kept from it on save. */
    private var storedState: AppState? = null

    /** The unit last saved, to send a changed one to the server. */
    private var savedUnit: DistanceUnit? = null

    /** The country's platforms and the health of their reading modules, as GET /modules gave them. */
    val moduleHealth: MutableState<List<ModuleInfo>> = mutableStateOf(emptyList())

    init {
        viewModelScope.launch { ProfileLoader(this@GkViewModel).load(this) }
        liveSnapshots?.let { source -> viewModelScope.launch { ProfileSyncTask(source, this@GkViewModel).run() } }
    }

    // ── state ⇄ AppState ────────────────────────────────────────────────────────────────────

    /** Keeps [config] as the last stored state, which snapshot builds on. */
    internal fun keepStored(config: AppState) {
        storedState = config
        savedUnit = config.distanceUnit
    }

    /** The state to store: the view model's values over the last stored state. */
    fun snapshot(): AppState {
        val base = storedState
        val preference = languageState.value
        val state = AppState(
            // Version 1 is the only one; the rest of the fields are set below.
            legacyLang = if (languageFromLegacy) preference.language else null,
            language = if (languageFromLegacy) null else preference,
            themeMode = profileMode.value,
            onboardingDone = onboardingDone.value,
            workerProfile = workerProfile.value,
            country = selectedCountry.value,
            selectedPlatforms = selectedPlatforms.toList(),
            mileageEnabled = mileageEnabled.value,
            grantedPermissions = grantedPermissions.toList(),
            quickMinPrice = quickMinPrice.value,
            quickMinPerKm = quickMinPerKm.value,
            quickMaxPickupKm = quickMaxPickupKm.value,
            serviceState = serviceMode.value,
            policy = policyState.value.toDataSettings(),
            lastManualProfileId = lastManualProfileId.value,
            profiles = profiles.map { it.toDataSchedule() },
            zones = zones.map { it.toDataPath() },
            entitlement = entitlement.value.toDataSummary(),
        )
        val kept = base ?: state
        return kept.copy(
            legacyLang = state.legacyLang,
            language = state.language,
            themeMode = state.themeMode,
            onboardingDone = state.onboardingDone,
            workerProfile = state.workerProfile,
            country = state.country,
            selectedPlatforms = state.selectedPlatforms,
            mileageEnabled = state.mileageEnabled,
            mileageStartsWithService = mileageStartsWithService.value,
            switchSoundEnabled = switchSoundEnabled.value,
            workDayStartHour = workDayStartHour.value,
            bubbleEnabled = bubbleEnabled.value,
            bubbleOverAllApps = bubbleOverAllApps.value,
            openPlatformOnRequest = openPlatformOnRequest.value,
            stillOnlineReminder = stillOnlineReminder.value,
            declineOtherPlatformsDuringTrip = declineOtherPlatformsDuringTrip.value,
            improvementConsent = improvementConsent.value,
            betaBannerDismissedAtEpochMs = betaBannerDismissal.value?.since?.toEpochMilli(),
            betaBannerDismissedFor = betaBannerDismissal.value?.ids?.toList().orEmpty(),
            distanceUnit = distanceUnit.value,
            grantedPermissions = state.grantedPermissions,
            quickMinPrice = state.quickMinPrice,
            quickMinPerKm = state.quickMinPerKm,
            quickMaxPickupKm = state.quickMaxPickupKm,
            serviceState = state.serviceState,
            policy = state.policy,
            lastManualProfileId = state.lastManualProfileId,
            manualOverride = manualOverride.value?.let { ManualOverrideState(it.profileId, it.until.epochSecond) },
            profiles = state.profiles,
            zones = state.zones,
            rulesVersion = rulesVersion.value,
            entitlement = state.entitlement,
            entitlementCacheUntilEpochSec = entitlementCacheUntil.value?.epochSecond,
            account = account.value?.let {
                ProfileDetailsDto(it.email, it.name, it.workerProfile, it.country, it.phone, it.createdAt?.epochSecond)
            },
            dataOwner = dataOwner,
            countryWaiting = countryWaiting.value,
            waitingOnboarding = availablePlatforms.value,
            notifyOnOpen = notifyOnOpen.value,
            pendingVotes = pendingVotes.toList(),
            detectedCountry = countryDetection.value.country,
            detectedSinceEpochMs = countryDetection.value.since?.toEpochMilli(),
            countryBannerDismissedUntil = countryDetection.value.dismissedUntil.mapValues { (_, at) -> at.toEpochMilli() },
            suggestionCardDismissed = suggestionCardDismissed.value,
            suggestionAiConsent = suggestionAiConsent.value,
            localSuggestionsEnabled = localSuggestionsEnabled.value,
            localSuggestionsEvents = localSuggestionsEvents.value,
            localSuggestionsWeather = localSuggestionsWeather.value,
            localSuggestionCity = localSuggestionCity.value,
            shiftStartReminderEnabled = shiftStartReminderEnabled.value,
            accessibilityReminderEnabled = accessibilityReminderEnabled.value,
            digestRemindersEnabled = digestRemindersEnabled.value,
        )
    }

    /** Stores [state]; a unit changed since the last save is also sent to the server. */
    internal suspend fun save(state: AppState) {
        store.applyUpdate(state)
        storedState = state
        val unit = state.distanceUnit
        val client = backendClient
        if (unit != null && unit != savedUnit && client != null && hasAccountSession()) {
            viewModelScope.resultCollector(client, unit)
        }
        savedUnit = unit
    }

    /**
     * Takes what another part of the app (the bubble, the reader service) changed in the stored
     * state: the reader's mode and the profile switched to by hand.
     */
    fun onServiceProcessUpdate(state: AppState) {
        storedState = state
        serviceMode.value = state.serviceState
        lastManualProfileId.value = state.lastManualProfileId
        manualOverride.value = state.manualOverride?.toOverride()
    }

    // ── account ─────────────────────────────────────────────────────────────────────────────

    /** Takes the account the server returned: profile, country and unit follow it. */
    fun applyAccount(account: Account) {
        this.account.value = account
        account.workerProfile?.let { workerProfile.value = it }
        applyCountry(account.country)
        account.distanceUnit?.let { distanceUnit.value = it }
    }

    /** Like applyAccount, from a stored account or none. */
    fun setAccountFromDto(account: Account?) {
        this.account.value = account
    }

    fun applyCountry(country: Country) {
        selectedCountry.value = country
    }

    /** Signs in by email; on success PageLoader loads the account's data, then [onDone] runs. */
    fun signIn(email: String, password: String, onDone: () -> Unit) {
        val client = backendClient ?: return
        clearError()
        setLoading(true)
        viewModelScope.launch {
            PageLoader({ api -> api.signIn(email, password) }, client, this@GkViewModel, onDone).load()
        }
    }

    /**
     * Creates an account, then stores the name, phone and worker profile on it. A null phone (no
     * number that normalizes) sends the account without one.
     */
    fun signUp(name: String, email: String, phone: String?, password: String, onDone: () -> Unit) {
        val client = backendClient ?: return
        clearError()
        setLoading(true)
        viewModelScope.launch {
            PageLoader({ api ->
                val created = api.registerAccount(name, email, password, language(), country(), null)
                if (phone != null) api.submitRequest(name, phone, workerProfile.value) else created
            }, client, this@GkViewModel, onDone).load()
        }
    }

    /**
     * Signs in with the Google account the user picks (RetryingLoader: /auth/google, then the
     * profile); on success PageLoader loads the account's data, then [onDone] runs.
     */
    fun signInWithGoogle(context: Context, helper: SignInHelper, onDone: () -> Unit) {
        val client = backendClient ?: return
        clearError()
        setLoading(true)
        viewModelScope.launch {
            PageLoader({ api ->
                retryingLoader(api, app.trips.InsertTripAction { helper.requestGoogleAccount(context) }) ?: throw GoogleAuthException()
            }, client, this@GkViewModel, onDone).load()
        }
    }

    /**
     * Asks the server to mail a password reset link to [email]. The sent notice or the failure
     * reaches the screen through events and errorMessage; [onDone] is not called, since the user
     * is still signed out.
     */
    fun resetPassword(context: Context, helper: SignInHelper, email: String, onDone: () -> Unit) {
        val client = backendClient ?: return
        clearError()
        setLoading(true)
        viewModelScope.launch { passwordResetRequester(client, email) }
    }

    /** Signs out: the server session ends, then the account is dropped here. */
    fun signOut() {
        val client = backendClient ?: return
        viewModelScope.launch { stateReset(client) }
    }

    /** Drops the account and what belongs to it; the local data stays until another account signs in. */
    fun resetState() {
        account.value = null
        entitlement.value = Entitlement(PlanType.FREE)
        entitlementCacheUntil.value = null
        platformNotify.value = emptyMap()
        referral.value = null
    }

    /** Clears the account when the server no longer knows the session. */
    fun clearRenewal() {
        resetState()
    }

    /** Reloads the account from the server, if one is signed in. */
    fun refresh() {
        val client = backendClient ?: return
        if (!hasAccountSession()) return
        viewModelScope.launch { sessionExpiryHandler(client) { refreshFrom(it) } }
    }

    /** Reloads the account and its entitlement. */
    suspend fun refreshFrom(api: ApiClient) {
        applyAccount(api.getMe())
        loadBilling(api)
    }

    /** Sends the app's language to the server, which writes notices in it. */
    /**
     * Saves the name, phone and worker profile of the account (PATCH /me); [onDone] runs once the
     * server has accepted them. A failed save is only logged, and the fields keep what was typed.
     */
    fun updateAccount(name: String, phone: String, profile: PlatformType, onDone: () -> Unit) {
        val client = backendClient ?: return
        viewModelScope.launch {
            setLoading(true)
            try {
                applyAccount(client.submitRequest(name, phone, profile))
                setWorkerProfile(profile)
                onDone()
            } catch (e: ApiException) {
                Log.i(TAG, "Account not saved: ${e.message}")
            } finally {
                setLoading(false)
            }
        }
    }

    /** The current entitlement. */
    fun entitlement(): Entitlement = entitlement.value

    /** The signed-in account, or null. */
    fun accountState(): Account? = account.value


    fun platformList(): List<ModuleInfo> = moduleHealth.value

    fun platformMap(): Map<Platform, ModuleInfo> = moduleHealth.value.associateBy { it.platform }

    /** The dashboard's to-dos, newest last. */
    val tasks = mutableStateListOf<ServiceTask>()

    fun addTask(task: ServiceTask) {
        tasks.add(task)
    }

    fun completeTask(task: ServiceTask) {
        tasks.remove(task)
    }

    /**
     * Deletes the account on the server (DELETE /me), then signs out here; [onDone] runs after
     * both. When the server refuses, nothing changes and the failure is logged.
     */
    fun deleteAccount(onDone: () -> Unit) {
        val client = backendClient ?: return
        viewModelScope.launch {
            try {
                client.refresh()
            } catch (e: ApiException) {
                Log.i(TAG, "Account not deleted: ${e.message}")
                return@launch
            }
            stateReset(client)
            onDone()
        }
    }

    fun refreshStatus() {
        val client = backendClient ?: return
        if (!hasAccountSession()) return
        viewModelScope.launch {
            try {
                applyAccount(client.updateName(language()))
            } catch (e: ApiException) {
                Log.i(TAG, "Language not sent: ${e.message}")
            }
        }
    }

    // ── start-up tasks (ProfileLoader) ──────────────────────────────────────────────────────

    /** At start, with a session: the account and its entitlement are refreshed. */
    suspend fun refreshState() {
        val client = backendClient ?: return
        if (!hasAccountSession()) return
        setLoading(true)
        sessionExpiryHandler(client) { refreshFrom(it) }
    }

    /** At start: the country's modules are fetched and checked. */
    suspend fun startUp() {
        val client = backendClient ?: return
        try {
            refreshModules(client)
        } catch (e: ApiException) {
            Log.i(TAG, "Modules not refreshed: ${e.message}")
        }
    }

    // ── loads after sign-in (PageLoader) ────────────────────────────────────────────────────

    /** Wipes this device's data of the previous account. */
    suspend fun clearLocalData() {
        localData?.clearAll()
    }

    /** The account's plan, trial and renewal. */
    suspend fun loadBilling(api: ApiClient) {
        val cached = api.getEntitlement(Instant.now())
        entitlement.value = cached.entitlement
        entitlementCacheUntil.value = cached.cacheUntil
    }

    /** The account's referral code and counts; missing ones leave the screen empty. */
    suspend fun loadOrders(api: ApiClient) {
        referral.value = try {
            api.getReferralStats()
        } catch (e: ApiException) {
            null
        }
    }

    /** Fetches the country's modules and keeps those whose signature checks out. */
    suspend fun refreshModules(api: ApiClient) {
        try {
            moduleHealth.value = api.listCountryEntries(country()).map { ModuleInfo(it.platform, it.version, it.health) }
        } catch (e: ApiException) {
            Log.i(TAG, "Module health not loaded: ${e.message}")
        }
        val repository = moduleRepository ?: return
        modules.value = repository.resolveModules(country())
    }

    /**
     * The platforms stored on the account replace the local choice; an account without any takes
     * the local choice.
     */
    suspend fun loadPlatforms(api: ApiClient) {
        val remote = api.getPlatforms()
        if (remote.isNotEmpty()) {
            selectedPlatforms.clear()
            selectedPlatforms.addAll(remote.keys)
            platformNotify.value = remote
        } else if (selectedPlatforms.isNotEmpty()) {
            platformNotify.value = api.setPlatforms(selectedPlatforms.toList())
        }
    }

    /**
     * Merges the vehicles kept on this device with the account's: changed ones are sent, then the
     * account's list is read back. Vehicles are the user data the API stores; offer history and
     * mileage stay on the device.
     */
    suspend fun syncUserData() {
        val data = userData ?: return
        (data.vehicles as? VehicleRepository)?.syncVehicles()
    }

    /** Joins the country's waiting list asked for while signed out. */
    suspend fun loadFeatures(api: ApiClient) {
        if (countryWaiting.value) {
            api.setWaitlisted(country(), true)
            countryWaiting.value = false
        }
    }

    /** Sends the votes cast while signed out, each once. */
    suspend fun refreshAccounts(api: ApiClient) {
        val iterator = pendingVotes.toList().iterator()
        while (iterator.hasNext()) {
            val vote = iterator.next()
            val votes = api.setPlatformVote(vote.platform, vote.country, true)
            pendingVotes.remove(vote)
            if (votes.country == voteInfo?.country) setVoteInfo(votes)
        }
    }

    // ── platforms, country, rules ───────────────────────────────────────────────────────────

    /**
     * Sends the platform choice to the account. With [quiet], a failure is only logged (the
     * background sync); otherwise it reaches the caller.
     */
    suspend fun syncPlatforms(api: ApiClient, quiet: Boolean) {
        if (!hasAccountSession()) return
        try {
            platformNotify.value = api.setPlatforms(selectedPlatforms.toList())
        } catch (e: ApiException) {
            if (!quiet) throw e
            Log.i(TAG, "Platforms not sent: ${e.message}")
        }
    }

    /** Moves to [country]: its platforms replace the choice and its unit is taken. */
    fun setAccountAndPlatforms(country: Country, change: CountryChange, unit: DistanceUnit) {
        countryChosen = true
        applyCountry(country)
        selectedPlatforms.clear()
        selectedPlatforms.addAll(change.platforms.filterIsInstance<Platform>())
        distanceUnit.value = unit
    }

    /** The rule set as the server stores it. */
    fun ruleSetRequest(): RuleSetRequest = RuleSetRequest(
        lastManualProfileId.value,
        profiles.map { it.toDataSchedule() },
        zones.map { it.id },
        rulesVersion.value,
    )

    /**
     * Sends the rule set; the server's answer becomes the local copy. Signed out, nothing is sent;
     * a failure is only logged (the background sync tries again with the next edit).
     */
    suspend fun pushRules(sync: RuleSync) {
        if (!hasAccountSession()) return
        try {
            applyRemoteRules(sync.uploadRules(ruleSetRequest()))
        } catch (e: ApiException) {
            Log.i(TAG, "Rules not sent: ${e.message}")
        }
    }

    /** Takes the server's rule set, unless it holds no profile. */
    fun applyRemoteRules(rules: RuleSetResponse) {
        rulesVersion.value = rules.version
        if (rules.profiles.isEmpty()) return
        profiles.clear()
        profiles.addAll(rules.profiles.map { it.toDomainSchedule() })
        zones.clear()
        zones.addAll(rules.zones.map { it.toDomainPath() })
        rules.lastManualProfileId?.let { lastManualProfileId.value = it }
    }

    /** Whether notices may be posted: the user granted the notification permission. */
    fun notificationsGranted(): Boolean = countryProvider?.let { NotificationHelper(it.context).canPostNotifications() } == true

    companion object {
        private const val TAG = "GkViewModel"

        /**
         * Part of the account actions' members below: the beta banners of [vm]'s selected
         * platforms are dismissed, stamped with the time (saved with the state).
         */
        fun stampPlatformExpiry(vm: GkViewModel) {
            vm.betaBannerDismissal.value = TimedSelection(Instant.now(), vm.selectedPlatforms.map { it.name }.toSet())
        }
    }

    // ── members the account actions (app/vehicles2/ViewModelAction*.kt) use ──────────────────

    /**
     * Moves the signed-in [account] to the country chosen on this device (PATCH /me) and takes the
     * answer; [onDone] runs once the server has accepted it. A refusal (the change cooldown) is
     * shown as syncError, like a country change.
     */
    suspend fun syncAccount(api: ApiClient, onDone: () -> Unit, account: Account) {
        try {
            applyAccount(api.fetchCountry(currentCountry))
            onDone()
        } catch (e: ApiException) {
            setSyncError(AuthErrorMapper.mapErrorReason(e))
        }
    }

    /** Runs [block] in the view model's scope. */
    fun launchTask(block: suspend CoroutineScope.() -> Unit): Job = viewModelScope.launch(block = block)

    /**
     * Resolves which reading modules of the country this app version can use (startUp: modules
     * needing a newer app are dropped), then [onDone] runs.
     */
    suspend fun resolveAppVersion(onDone: () -> Unit) {
        startUp()
        onDone()
    }

    /** Whether a plan renewal is in progress on the billing screens; the account actions clear it. */
    val isRenewing: MutableState<Boolean> = mutableStateOf(false)

    /** The account actions' store-source switch (ViewModelAction2 code 24 sets it to !isPremium()). */
    val getStoreSource: MutableState<Boolean> = mutableStateOf(false)

    /** The id of the profile in force now ([inForce]), or of the one last picked by hand. */
    fun getActiveProfileId(inForce: Boolean): String = if (inForce) activeProfile().id else lastManualProfileId.value

    /** The text typed in the account actions' input field. */
    val inputText: MutableState<String> = mutableStateOf("")

    /** The two intervals the account actions report with inputText; zero until one is set. */
    val primaryInterval = IntervalSetting()
    val secondaryInterval = IntervalSetting()

    /** An interval the user sets; [current] is the one in force. */
    class IntervalSetting {
        val value: MutableState<Interval> = mutableStateOf(Interval(0L))

        fun current(): Interval = value.value
    }

    /** An interval in milliseconds. */
    data class Interval(val intervalMs: Long)
}

/** A status message by its string id. */
data class StatusMessage(val messageRes: Int)
