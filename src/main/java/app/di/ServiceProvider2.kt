/*
 * Builds one object of the app's dependency graph per provider instance: the `id` fixed at
 * construction picks a branch of `get()`, which assembles that object from other providers and
 * modules reached through the shared `AppComponent`. Branches reach one another only through those
 * component providers, so resolving one binding can pull in a chain of others; for example, the
 * API client brings in the OkHttp client and the token store. Timing values are wired in as
 * `Duration` constants passed by position. A few branches do more than construct an object: branch
 * 0 may initialize Sentry, and branch 53 creates a long-lived coroutine scope.
 */
package app.di

import android.os.Build
import androidx.room.Room
import app.auth.ui.AuthSessionManager
import app.auth.ui.AuthToken
import app.bubble.BubblePosition
import app.bubble.OverlayWindows
import app.bubble.HorizontalSide
import app.capture.CaptureLog
import app.common.StepOptions
import app.common.StepSelector
import app.core.ErrorHolder
import app.data.AppStateRepository
import app.data.DataConfig
import app.data.DeviceInfo
import app.data.Features
import app.data.InstallIdProvider
import app.data.LanguageProvider
import app.data.plans.PlanCatalogCache
import app.data.plans.PlanRepository
import app.data.remote.ApiClient
import app.errors.NoOpErrorReporter
import app.errors.SentryErrorReporter
import app.errors.SentrySampling
import app.history.OfferEarningsStore
import app.lookup.RemoteLookup
import app.location.LocationSource
import app.mileage2.MileageCachePolicy
import app.mileage2.MileageRateCache
import app.mileage2.MileageRatesRepository
import app.mileage2.MileageSegmentQuery
import app.modules.ChannelFactory
import app.modules.ModuleDismissalStore
import app.modules.ModuleNoticeManager
import app.modules.CachedModuleStore
import app.modules.ModuleEventStore
import app.modules.ModuleRepository
import app.modules.PageCache
import app.modules.ModuleVersionResolver
import app.modules.PublicKeyRegistry
import app.network.HttpClientHolder
import app.offer.TokenStoreFactory
import app.bubble.BubbleConfig
import app.bubble.BubbleTimings
import app.offer2.LiveSnapshotStore
import app.offer2.NoticePoster
import app.offer2.PresenceConfig
import app.offer2.ReaderStateHolder
import app.offer2.ReadingConfig
import app.offer2.TicketNotifier
import app.offer2.TripConfig
import app.bubble.PositionStore
import app.push.CaptureSource
import app.push.LastNotifiedStore
import app.offer2.LiveConfig
import app.push.PushPreferences
import app.push.PushRegistration
import app.push.PushTokens
import app.push.SupportApi
import app.report.ScreenCaseConfig
import app.report.ScreenCasePolicies
import app.report.ScreenCasePolicyCache
import app.report.ScreenCaseRepository
import app.report.ScreenCaseService
import app.report.DeviceDetails
import app.report.FlaggedOffers
import app.report.ScreenCaseUploader
import app.runtime.CheckThrottle
import app.runtime.RuntimeDefaults
import app.sentry.SentryOptionsCallbacks
import app.schedule.SettingsProvider
import app.support2.SupportUiConfig
import app.telemetry.TelemetryQueue
import app.telemetry.TelemetryReporter
import app.trip.GpsSource
import app.trip.TripRules
import app.update.ServerAppUpdater
import app.vehicles.VehicleRepository
import android.content.Context
import com.zenrobex.app.data.local.ZenrobexDatabase
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import io.sentry.Sentry
import io.sentry.android.core.SentryAndroid
import java.time.Clock
import java.time.Duration
import java.util.Base64
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import okhttp3.OkHttpClient

/**
 * Only checked for blankness in branch 0, where a blank value selects the no-op error reporter
 * instead of initializing Sentry.
 */
private const val SENTRY_DSN = "https://00000000000000000000000000000000@sentry.example/1"

/**
 * The application context, read through Hilt's factory as generated components do: the module's
 * own provideContext is package-private.
 */
private fun ApplicationContextModule.provideContext(): Context =
    ApplicationContextModule_ProvideContextFactory.provideContext(this)

/**
 * Builds the binding selected by [id] from the dependencies held by [component].
 */
class ServiceProvider2(val component: AppComponent, val id: Int) : Provider<Any> {
    /**
     * Each call runs the selected branch again and returns a newly built object, except where the
     * branch returns an existing object such as `RuntimeDefaults`, `Features` or
     * `NoOpErrorReporter`. Nothing here caches a result between calls.
     */
    override fun get(): Any {
        val component: AppComponent = component
        val id: Int = id
        // Ids are not validated when the provider is constructed. An id outside 0 to 58 fails only
        // when `get()` is called, with an `AssertionError` that carries the id.
        return when(id) {
            0 -> {
                val context = component.applicationContextModule.provideContext()
                // The sampling settings are built before the branch decision but are only used
                // when Sentry is initialized.
                val sampling = SentrySampling("".toDoubleOrNull())
                // Sentry stays off without a DSN and under Robolectric
                if (!SENTRY_DSN.isBlank() && Build.FINGERPRINT != "robolectric") {
                    // Initialization is a side effect of resolving this binding. It happens every
                    // time branch 0 is evaluated, and always before the Sentry-backed reporter is
                    // returned.
                    SentryAndroid.init(context, SentryOptionsCallbacks(sampling))
                    SentryErrorReporter { error, category -> Sentry.captureException(error) { scope -> scope.setTag("category", category.name) } }
                } else {
                    // Callers get the same reporter type either way, so code that reports errors
                    // does not need to know whether Sentry is active.
                    NoOpErrorReporter
                }
            }

            1 -> {
                // The `ApiClient` shares the OkHttp client built by branch-2-style configuration
                // through the provider, so its timeouts come from that client.
                val client = component.okHttpClientProvider.get()
                val tokens = component.tokenStoreProvider.get()
                ApiClient(client, tokens, { Locale.getDefault().language })
            }

            2 -> {
                val timeout = 15L
                val unit = TimeUnit.SECONDS
                // Connect and read timeouts are both 15 seconds. The write timeout is not set and
                // keeps OkHttp's default.
                OkHttpClient.Builder()
                    .connectTimeout(timeout, unit)
                    .readTimeout(timeout, unit)
                    .build()
            }

            3 -> {
                val context = component.applicationContextModule.provideContext()

                TokenStoreFactory(context)
            }

            4 -> {
                val store = component.preferenceStoreProvider.get()
                LanguageProvider(store)
            }

            5 -> {
                val context = component.applicationContextModule.provideContext()
                AppStateRepository(context)
            }

            6 -> {
                val context = component.applicationContextModule.provideContext()

                PageCache(ModuleDismissalStore(context))
            }

            7 -> {
                val context = component.applicationContextModule.provideContext()

                NoticePoster(context)
            }

            8 -> {
                val context = component.applicationContextModule.provideContext()
                val notifications = component.noticePosterProvider.get()

                // Passes a bound reference to `showUpdate` on the `NoticePoster` taken from the
                // provider, so the manager calls that specific instance without holding the poster
                // type itself.
                ModuleNoticeManager(ModuleEventStore(context), notifications::showUpdate)
            }

            9 -> {
                ChannelFactory()
            }

            10 -> {
                // The snapshot store reads time through the injected `Clock` rather than the
                // system clock, so a test can substitute a fixed clock through `clockProvider`.
                LiveSnapshotStore(component.clockProvider.get(), component.tripConfigProvider.get())
            }

            11 -> {
                // Uses the device's default time zone at the moment this runs. Every consumer that
                // takes `clockProvider` sees time through this clock.
                Clock.systemDefaultZone()
            }

            12 -> {
                // Arguments are positional. Reordering the durations in `TripRules` (10, 45 and
                // 240 minutes) or in the outer list silently changes which setting receives which
                // value.
                TripConfig(
                    TripRules(
                        Duration.ofMinutes(10),
                        Duration.ofMinutes(45),
                        Duration.ofMinutes(240)
                    ), GpsSource(),
                    Duration.ofMillis(5_000),
                    Duration.ofMillis(2_000),
                    Duration.ofSeconds(60),
                    Duration.ofSeconds(30), PresenceConfig(Duration.ofSeconds(15), Duration.ofSeconds(60))
                )
            }

            13 -> {
                val api = component.apiClientProvider.get()
                // The registration gets a fixed 5,000 ms duration alongside the API client, push
                // token, local push store and device info providers.
                PushRegistration(api, component.pushTokensProvider.get(), component.pushLocalStoreProvider.get(), Duration.ofMillis(5_000), component.deviceInfoProvider.get())
            }

            14 -> {
                val tokens = PushTokens()
                tokens
            }

            15 -> { val context = component.applicationContextModule.provideContext()
                PushPreferences(context)
            }

            16 -> { val context = component.applicationContextModule.provideContext()
                val installId = component.installIdProvider.get()
                val deviceInfo: () -> DeviceInfo = { DeviceInfo(installId.get(), context.packageName) }
                deviceInfo
            }

            17 -> { val context = component.applicationContextModule.provideContext()
                InstallIdProvider(context)
            }

            18 -> {
                SupportApi(component.apiClientProvider.get(), component.pushLocalStoreProvider.get())
            }

            19 -> { val context = component.applicationContextModule.provideContext()
                TicketNotifier(context, component.lastNotifiedStoreProvider.get())
            }

            20 -> { LastNotifiedStore() }

            // DAOs are fetched directly from the component rather than through a `Provider`,
            // unlike the clock and data config.
            21 -> { OfferEarningsStore(component.offerDao(), component.clockProvider.get(), component.dataConfigProvider.get()) }

            22 -> { val context = component.applicationContextModule.provideContext()
                // Each evaluation of this branch builds a new `RoomDatabase` instance on the file
                // `zenrobex.db`. No migrations or other builder options are configured here.
                Room.databaseBuilder(context, ZenrobexDatabase::class.java, "zenrobex.db").build()
            }

            // 360 minutes equals 6 hours. The same `DataConfig` reaches the earnings store, the
            // plan cache, the plan repository and `AuthToken` whenever they resolve it through
            // `dataConfigProvider`.
            23 -> { DataConfig(Duration.ofMinutes(360)) }

            24 -> { SettingsProvider(component.offerDao(), component.platformDao(), component.clockProvider.get(), component.dataConfigProvider.get()) }

            25 -> { ReaderStateHolder() }

            26 -> { SupportUiConfig(Duration.ofSeconds(3), Duration.ofSeconds(4), Duration.ofMillis(6_000)) }

            27 -> {  val context = component.applicationContextModule.provideContext()
                    val history = component.offerEarningsStoreProvider.get()
                    val clock = component.clockProvider.get()
                    val store = component.preferenceStoreProvider.get()
                    val errors = component.errorReporterProvider.get()
                    // A single `LiveConfig` is created here and handed to both `CaptureSource` and
                    // `ErrorHolder`, so both hold the same instance.
                    val liveConfig = LiveConfig()
                    // `CaptureLog` combines the earnings history, the clock and the preference
                    // store, and is passed as the capture source's third argument.
                    CaptureSource(liveConfig,
                        ErrorHolder(context, liveConfig, errors), CaptureLog(
                            history,
                            clock,
                            store
                        )
                    )
            }

            28 -> { app.data.ApiClient(component.apiClientProvider.get(), component.pushRegistrationProvider.get(), component.deviceInfoProvider.get()) }

            29 -> { PlanRepository(component.apiClientProvider.get(), component.planCatalogStoreProvider.get(), component.clockProvider.get(), component.dataConfigProvider.get()) }

            30 -> {  val context = component.applicationContextModule.provideContext()
                PlanCatalogCache(context) }

            31 -> {
                val context = component.applicationContextModule.provideContext()
                // the config is resolved but not passed on
                component.screenCaseConfigProvider.get()
                ScreenCaseRepository(FlaggedOffers(context))
            }

            32 -> {
                // Seven positional durations: 30 days, 62 days, 60 seconds, 6 hours, 72 hours, 6
                // hours and 24 hours. Their order determines which setting gets which value.
                ScreenCaseConfig(Duration.ofDays(30), Duration.ofDays(62), Duration.ofSeconds(60), Duration.ofMinutes(360), Duration.ofHours(72), Duration.ofMinutes(360), Duration.ofHours(24))
            }

            33 -> {
                AuthToken(component.apiClientProvider.get(), component.offerDao(), component.platformDao(), component.clockProvider.get(), component.dataConfigProvider.get(), component.vehicleDataSourceProvider.get())
            }

            34 -> {
                // The vehicle DAO comes from the database provider, so this branch also triggers
                // whatever the database binding does.
                VehicleRepository(component.databaseProvider.get().vehicleDao(), component.apiClientProvider.get(), component.clockProvider.get())
            }

            35 -> {
                RuntimeDefaults
            }

            36 -> { val context = component.applicationContextModule.provideContext()
                CachedModuleStore(context) }

            37 -> { Features.INSTANCE }

            38 -> {
                StepOptions(
                    "2,3,5,10".split(',').mapNotNull {
                        it.trim().toDoubleOrNull()
                    }.filter { it > 0 },
                    StepSelector()
                )
            }

            39 -> {
                AuthSessionManager(component.authTokenProvider.get(), component.vehicleDataSourceProvider.get(), component.preferenceStoreProvider.get())
            }

            40 -> {
                val installId = component.installIdProvider.get()
                val versionResolver = component.moduleVersionResolverProvider.get()
                // The version source wraps the module version resolver with a null second
                // argument. The screen-case config, policies and clock are the same
                // provider-backed objects used by branches 41 and 45 when resolved through the
                // component.
                ScreenCaseService(
                    component.databaseProvider.get().screenCaseDao(), component.screenCasePoliciesProvider.get(), component.clockProvider.get(), component.screenCaseConfigProvider.get(), { DeviceDetails(locale = Locale.getDefault().toLanguageTag(), installId = installId.installId()) }, { UUID.randomUUID().toString() }, { platform -> versionResolver.resolveModules(platform) })
            }

            41 -> {
                val context = component.applicationContextModule.provideContext()
                ScreenCasePolicies(component.apiClientProvider.get(), ScreenCasePolicyCache(context), component.clockProvider.get(), component.screenCaseConfigProvider.get())
            }

            42 -> {
                val context = component.applicationContextModule.provideContext()
                // `CatalogSource` takes the module repository from its provider, so resolving this
                // branch can also build the signing-key registry in branch 43.
                val repository = component.moduleRepositoryProvider.get()
                ModuleVersionResolver(context) { platform -> repository.fetchModules().specs[platform]?.packageNames.orEmpty() }
            }

            43 -> {
                val api = component.apiClientProvider.get()
                val cache = component.moduleCacheProvider.get()
                val errors = component.errorReporterProvider.get()
                // signing keys are listed as comma separated keyId:base64 entries; the setting
                // zenrobex.modules.trustedKeys adds entries in the same form after the given key
                val keys = ("prod-2026-10:MCowBQYDK2VwAyEAKMhikqdxvLVFdhHoFIEwyQLwe0Sao9qQX+mJNYH2DQY=" +
                    System.getProperty("zenrobex.modules.trustedKeys")?.let { ",$it" }.orEmpty())
                    .split(',')
                    .map { it.trim() }
                    .filter { it.isNotEmpty() }
                    .associate { entry ->
                        val keyId = entry.substringBefore(':').trim()
                        // `substringBefore` returns the whole entry when there is no colon.
                        // `substringAfter` with a "" default returns empty in that case, so an
                        // entry like "k1" yields keyId "k1" and an empty value, which then throws.
                        // "k1:v" gives keyId "k1" and value "v".
                        val encoded = entry.substringAfter(':', "").trim()
                        if (keyId.isEmpty() || encoded.isEmpty()) {
                            // A malformed entry fails while this binding is being resolved. No
                            // partial registry is ever built.
                            throw IllegalArgumentException("Module signing key entries are keyId:base64")
                        }
                        // Invalid Base64 makes the decoder throw `IllegalArgumentException`. If a
                        // keyId repeats, `associate` keeps the last entry for it.
                        keyId to Base64.getDecoder().decode(encoded)
                    }
                // The repository verifies against whatever keys this map holds. Blank list
                // segments are skipped earlier, so trailing commas are harmless.
                ModuleRepository(api, cache, PublicKeyRegistry(keys), errors)
            }

            44 -> {
                val context = component.applicationContextModule.provideContext()
                ModuleDismissalStore(context)
            }

            45 -> {
                val dao = component.databaseProvider.get().screenCaseDao()
                val store = component.preferenceStoreProvider.get()
                // Screen-case uploads read preferences through a `PreferenceReader` built with a
                // null second argument over the shared preference store.
                ScreenCaseUploader(dao, component.apiClientProvider.get(), component.clockProvider.get(), component.screenCaseConfigProvider.get(), { store.fetchConfig()?.improvementConsent == true })
            }

            46 -> { MileageSegmentQuery(component.platformDao(), component.clockProvider.get()) }

            47 -> {
                MileageRatesRepository(component.apiClientProvider.get(), component.mileageRateStoreProvider.get(), component.clockProvider.get(), component.mileageCachePolicyProvider.get())
            }

            48 -> { val context = component.applicationContextModule.provideContext()
                MileageRateCache(context) }

            // 1,440 minutes equals 24 hours, passed as the single duration of the mileage cache
            // policy.
            49 -> { MileageCachePolicy(Duration.ofMinutes(1_440)) }

            50 -> {
                val context = component.applicationContextModule.provideContext()
                LocationSource(context, component.clockProvider.get())
            }

            51 -> {
                RemoteLookup(component.apiClientProvider.get())
            }

            52 -> { ReadingConfig(Duration.ofSeconds(4)) }

            53 -> {
                val context = component.applicationContextModule.provideContext()
                val api = component.apiClientProvider.get()
                val client = component.okHttpClientProvider.get()
                val clock = component.clockProvider.get()
                // The updater gets the shared API client, a download client, the shared clock, a
                // 6-hour check interval (360 minutes) and its own scope.
                ServerAppUpdater(
                    context, api, HttpClientHolder(
                        client.newBuilder()
                            .readTimeout(Duration.ofSeconds(120))
                            .build()
                    ),
                    clock,
                    CheckThrottle(Duration.ofMinutes(360)),
                    CoroutineScope(SupervisorJob() + Dispatchers.IO)
                )
            }

            54 -> { val context = component.applicationContextModule.provideContext()
                PositionStore(context) }

            55 -> {
                val installId = component.installIdProvider.get()
                // `installId::get` is a bound reference, so the reporter reads the install id each
                // time it invokes it rather than once at construction.
                TelemetryReporter(component.apiClientProvider.get(), installId::get, component.clockProvider.get(), TelemetryQueue())
            }

            // Twenty-two positional durations, mixed milliseconds, seconds, minutes and hours (one
            // of them 16 hours). Inserting or removing one shifts every later value onto a
            // different setting.
            56 -> { BubbleTimings(Duration.ofMillis(150), Duration.ofMillis(600), Duration.ofMillis(1_000), Duration.ofMillis(2_000), Duration.ofMillis(1_500), Duration.ofMillis(1_200), Duration.ofMillis(3_500), Duration.ofSeconds(30), Duration.ofSeconds(30), Duration.ofSeconds(120), Duration.ofSeconds(180), Duration.ofHours(16), Duration.ofMinutes(5), Duration.ofMillis(400), Duration.ofMillis(20_000), Duration.ofMillis(1_000), Duration.ofMillis(400), Duration.ofMillis(4_000), Duration.ofMillis(60), Duration.ofMillis(1_000), Duration.ofMillis(2_000), Duration.ofSeconds(90))
            }

            57 -> { val context = component.applicationContextModule.provideContext()
                OverlayWindows(context) }

            58 -> {
                val context = component.applicationContextModule.provideContext()
                val packageName = context.packageName
                // Splitting, trimming, dropping blanks and converting to a set means " a, b,,a"
                // would become {"a", "b"}. Here the set has one entry.
                val hiddenPackages = "com.android.systemui".split(',').map { it.trim() }.filter { it.isNotEmpty() }.toSet()
                // The bubble's default position is on the right side with the fraction 0.3f.
                val position = BubblePosition(HorizontalSide.RIGHT, 0.3f)
                // Window class names are parsed the same way as the package list, so more names
                // can be added comma-separated.
                val hiddenWindowClasses = "android.inputmethodservice.SoftInputWindow".split(',').map { it.trim() }.filter { it.isNotEmpty() }.toSet()
                // The app's own package name comes from the context and is passed separately from
                // the hidden-package set.
                BubbleConfig(packageName, hiddenPackages, position, hiddenWindowClasses)
            }

            else -> { throw AssertionError(id) }
        }
    }
}
