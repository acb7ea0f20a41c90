/*
 * The singleton component of the app's dependency graph, in the shape Hilt generates for
 * SingletonC (SingletonCImpl): one DoubleCheck provider per singleton binding, each over a
 * ServiceProvider2 switching provider with the binding's id, plus the few bindings that are built
 * here from others. Callers read the same providers under two naming styles: ProviderSwitch and
 * ActivityCallback read `x` (e.g. `clock`, `database`), ServiceProvider2 and
 * MessagingServiceFactory read `xProvider` (e.g. `clockProvider`, `databaseProvider`); both names
 * of one binding hold the same provider object. It is also the application-level entry point for
 * EntryPointAccessors.fromApplication (reminder worker, messaging service) and builds the
 * activity-retained component (ServiceProvider) and, through it, the activity component
 * (FeatureFlagProvider) and the ViewModel component (ComponentImpl).
 */
package app.di;

import android.content.Context;
import androidx.lifecycle.SavedStateHandle;
import app.data.ApiClient;
import app.data.AppStateRepository;
import app.data.ConfigSource;
import app.data.DataConfig;
import app.data.plans.PlanRepository;
import app.db.queries.OfferDao;
import app.db.queries.PlatformDao;
import app.entrypoints.MessagingEntryPoint;
import app.entrypoints.SupportPushEntryPoint;
import app.history.OfferEarningsStore;
import app.mileage2.MileageRatesRepository;
import app.mileage2.MileageSegmentQuery;
import app.mileage2.ReportEnvironment;
import app.modules.ModuleDismissalStore;
import app.modules.PageCache;
import app.offer.TokenStoreFactory;
import app.report.ScreenCaseConfig;
import app.report.ScreenCaseRepository;
import app.shift.ReminderComponent;
import app.support2.SupportUiConfig;
import app.update.ServerAppUpdater;
import app.vehicles.VehicleRepository;
import com.zenrobex.app.data.local.ZenrobexDatabase;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;
import java.time.Clock;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

public final class AppComponent implements GeneratedComponent, ReminderComponent,
    SupportPushEntryPoint, MessagingEntryPoint,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint {
  public final ApplicationContextModule applicationContextModule;

  // ServiceProvider2 ids, in id order. Where a binding is read under several names, the names
  // after the first are the same provider.

  /** 0: the error reporter (Sentry-backed, or the no-op one without a DSN). */
  public final Provider<app.reporting.ErrorReporter> errorReporterProvider;

  /** 1: the remote JSON client; `remoteClient` in ProviderSwitch. */
  public final Provider<app.data.remote.ApiClient> apiClientProvider;

  public final Provider<app.data.remote.ApiClient> remoteClient;

  /** 2 */
  public final Provider<OkHttpClient> okHttpClientProvider;

  /** 3: the session token store; `sessionStoreProvider` for the messaging handlers. */
  public final Provider<TokenStoreFactory> tokenStoreProvider;

  public final Provider<TokenStoreFactory> sessionStoreProvider;

  /** 4 */
  public final Provider<app.data.LanguageProvider> languageProvider;

  /**
   * 5: the app-state DataStore: the ConfigSource, also the preference store of ServiceProvider2
   * (id 4 asks for it first, so it follows 4) and the app state of the messaging handlers.
   */
  public final Provider<AppStateRepository> preferenceStoreProvider;

  public final Provider<AppStateRepository> configSource;

  public final Provider<AppStateRepository> appStateProvider;

  /** 6: module notice state over the dismissal store. */
  public final Provider<PageCache> pageCache;

  public final Provider<PageCache> pageCacheProvider;

  /** 7 */
  public final Provider<app.offer2.NoticePoster> noticePosterProvider;

  /** 8 */
  public final Provider<app.modules.ModuleNoticeManager> moduleNoticeManagerProvider;

  /** 9 */
  public final Provider<app.modules.ChannelFactory> channelFactoryProvider;

  /**
   * 10: the reader service's live state; `profileSource` of GkViewModel, `offerEventsProvider` for
   * the messaging handlers.
   */
  public final Provider<app.offer2.LiveSnapshotStore> liveSnapshotStoreProvider;

  public final Provider<app.offer2.LiveSnapshotStore> profileSource;

  public final Provider<app.offer2.LiveSnapshotStore> offerEventsProvider;

  /** 11 */
  public final Provider<Clock> clockProvider;

  public final Provider<Clock> clock;

  /** 12 */
  public final Provider<app.offer2.TripConfig> tripConfigProvider;

  /** 13: registers the device's push token with the server; MainActivity's pushHandler. */
  public final Provider<app.push.PushRegistration> pushRegistrationProvider;

  public final Provider<app.push.PushRegistration> pushHandler;

  /** 14 */
  public final Provider<app.push.PushTokens> pushTokensProvider;

  /** 15 */
  public final Provider<app.push.PushPreferences> pushLocalStoreProvider;

  /** 16: this install's device info, read on each request. */
  public final Provider<kotlin.jvm.functions.Function0<app.data.DeviceInfo>> deviceInfoProvider;

  /** 17 */
  public final Provider<app.data.InstallIdProvider> installIdProvider;

  /** 18: the support repository. */
  public final Provider<app.push.SupportApi> supportApi;

  public final Provider<app.push.SupportApi> supportRepositoryProvider;

  /** 19 */
  public final Provider<app.offer2.TicketNotifier> supportNotifierProvider;

  /** 20 */
  public final Provider<app.push.LastNotifiedStore> lastNotifiedStoreProvider;

  public final Provider<app.push.LastNotifiedStore> lastNotifiedStore;

  /** 21 */
  public final Provider<OfferEarningsStore> offerEarningsStoreProvider;

  public final Provider<OfferEarningsStore> offerEarningsStore;

  /** 22 */
  public final Provider<ZenrobexDatabase> databaseProvider;

  public final Provider<ZenrobexDatabase> database;

  /** 23 */
  public final Provider<DataConfig> dataConfigProvider;

  public final Provider<DataConfig> dataConfig;

  /** 24: the recorded offers and mileage with their clock. */
  public final Provider<app.schedule.SettingsProvider> settingsProvider;

  /** 25: the reader state shared with the offer reader; MainActivity's offerCoordinator. */
  public final Provider<app.offer2.ReaderStateHolder> readerStateProvider;

  public final Provider<app.offer2.ReaderStateHolder> offerCoordinator;

  /** 26: the support UI timings (poll interval, banner duration, ticket draft timeout). */
  public final Provider<SupportUiConfig> supportUiConfig;

  /** 27 */
  public final Provider<app.push.CaptureSource> captureSource;

  /** 28: the app-facing API wrapper: the remote client, push registration and device info. */
  public final Provider<ApiClient> apiClient;

  /** 29 */
  public final Provider<PlanRepository> planRepository;

  /** 30 */
  public final Provider<app.data.plans.PlanCatalogCache> planCatalogStoreProvider;

  /** 31 */
  public final Provider<ScreenCaseRepository> screenCaseRepository;

  /** 32 */
  public final Provider<ScreenCaseConfig> screenCaseConfigProvider;

  public final Provider<ScreenCaseConfig> screenCaseConfig;

  /** 33 */
  public final Provider<app.auth.ui.AuthToken> authTokenProvider;

  public final Provider<app.auth.ui.AuthToken> authToken;

  /**
   * 34: the vehicle repository, also the VehicleDataSource (AuthToken asks for that first, so it
   * follows 33).
   */
  public final Provider<VehicleRepository> vehicleRepository;

  public final Provider<VehicleRepository> vehicleDataSourceProvider;

  /** 35 */
  public final Provider<app.runtime.RuntimeDefaults> runtimeDefaultsProvider;

  /** 36: the module cache ModuleRepository keeps its modules in. */
  public final Provider<app.modules.CachedModuleStore> moduleCacheProvider;

  /** 37 */
  public final Provider<app.data.Features> featuresProvider;

  /** 38 */
  public final Provider<app.common.StepOptions> stepOptionsProvider;

  /** 39: the session manager; `resetStateCoroutine` of GkViewModel. */
  public final Provider<app.auth.ui.AuthSessionManager> authSessionManagerProvider;

  public final Provider<app.auth.ui.AuthSessionManager> resetStateCoroutine;

  /** 40 */
  public final Provider<app.report.ScreenCaseService> screenCaseService;

  /** 41 */
  public final Provider<app.report.ScreenCasePolicies> screenCasePoliciesProvider;

  /** 42 */
  public final Provider<app.modules.ModuleVersionResolver> moduleVersionResolverProvider;

  /** 43: the module repository; `itemClickHandler` of GkViewModel. */
  public final Provider<app.modules.ModuleRepository> moduleRepositoryProvider;

  public final Provider<app.modules.ModuleRepository> itemClickHandler;

  /** 44 */
  public final Provider<ModuleDismissalStore> moduleDismissalStoreProvider;

  /** 45 */
  public final Provider<app.report.ScreenCaseUploader> screenCaseUploader;

  /** 46 */
  public final Provider<MileageSegmentQuery> mileageSegmentQuery;

  /** 47 */
  public final Provider<MileageRatesRepository> mileageRates;

  /** 48 */
  public final Provider<app.mileage2.MileageRateCache> mileageRateStoreProvider;

  /** 49 */
  public final Provider<app.mileage2.MileageCachePolicy> mileageCachePolicyProvider;

  /** 50 */
  public final Provider<app.location.LocationSource> locationSourceProvider;

  /** 51: the remote rule-suggestion lookup of the suggestion wizard. */
  public final Provider<app.lookup.RemoteLookup> suggestionRules;

  /** 52 */
  public final Provider<app.offer2.ReadingConfig> readingConfig;

  /** 53 */
  public final Provider<ServerAppUpdater> serverAppUpdater;

  /** 54 */
  public final Provider<app.bubble.PositionStore> positionStoreProvider;

  /** 55 */
  public final Provider<app.telemetry.TelemetryReporter> telemetryReporterProvider;

  /** 56 */
  public final Provider<app.bubble.BubbleTimings> bubbleTimingsProvider;

  /** 57 */
  public final Provider<app.bubble.OverlayWindows> overlayWindowsProvider;

  /** 58 */
  public final Provider<app.bubble.BubbleConfig> bubbleConfigProvider;

  // Bindings built here from the ones above.

  /** The report exporter's context and clock. */
  public final Provider<ReportEnvironment> reportEnvironment;

  /** The offer handler's image downloads (app/offer2/ImageRequester.kt), over the shared client. */
  public final Provider<app.offer2.ImageRequester> imageRequesterProvider;

  /** Where the offer handler adds offers: the offer history of id 21. */
  public final Provider<OfferEarningsStore> offerRepositoryProvider;

  /** SIM and network country of the device. */
  public final Provider<app.data.DeviceRegionSource> deviceRegionSource;

  /** The recorded mileage of this and the previous month (reminders, mileage report). */
  public final Provider<app.mileage2.MileageSettings> mileageSettings;

  public AppComponent(ApplicationContextModule applicationContextModule) {
    this.applicationContextModule = applicationContextModule;
    this.errorReporterProvider = singleton(0);
    this.apiClientProvider = singleton(1);
    this.remoteClient = apiClientProvider;
    this.okHttpClientProvider = singleton(2);
    this.tokenStoreProvider = singleton(3);
    this.sessionStoreProvider = tokenStoreProvider;
    this.languageProvider = singleton(4);
    this.preferenceStoreProvider = singleton(5);
    this.configSource = preferenceStoreProvider;
    this.appStateProvider = preferenceStoreProvider;
    this.pageCache = singleton(6);
    this.pageCacheProvider = pageCache;
    this.noticePosterProvider = singleton(7);
    this.moduleNoticeManagerProvider = singleton(8);
    this.channelFactoryProvider = singleton(9);
    this.liveSnapshotStoreProvider = singleton(10);
    this.offerEventsProvider = liveSnapshotStoreProvider;
    this.profileSource = liveSnapshotStoreProvider;
    this.clockProvider = singleton(11);
    this.clock = clockProvider;
    this.tripConfigProvider = singleton(12);
    this.pushRegistrationProvider = singleton(13);
    this.pushHandler = pushRegistrationProvider;
    this.pushTokensProvider = singleton(14);
    this.pushLocalStoreProvider = singleton(15);
    this.deviceInfoProvider = singleton(16);
    this.installIdProvider = singleton(17);
    this.supportApi = singleton(18);
    this.supportRepositoryProvider = supportApi;
    this.supportNotifierProvider = singleton(19);
    this.lastNotifiedStoreProvider = singleton(20);
    this.lastNotifiedStore = lastNotifiedStoreProvider;
    this.offerEarningsStoreProvider = singleton(21);
    this.offerEarningsStore = offerEarningsStoreProvider;
    this.databaseProvider = singleton(22);
    this.database = databaseProvider;
    this.dataConfigProvider = singleton(23);
    this.dataConfig = dataConfigProvider;
    this.settingsProvider = singleton(24);
    this.readerStateProvider = singleton(25);
    this.offerCoordinator = readerStateProvider;
    this.supportUiConfig = singleton(26);
    this.captureSource = singleton(27);
    this.apiClient = singleton(28);
    this.planRepository = singleton(29);
    this.planCatalogStoreProvider = singleton(30);
    this.screenCaseRepository = singleton(31);
    this.screenCaseConfigProvider = singleton(32);
    this.screenCaseConfig = screenCaseConfigProvider;
    this.authTokenProvider = singleton(33);
    this.authToken = authTokenProvider;
    this.vehicleRepository = singleton(34);
    this.vehicleDataSourceProvider = vehicleRepository;
    this.runtimeDefaultsProvider = singleton(35);
    this.moduleCacheProvider = singleton(36);
    this.featuresProvider = singleton(37);
    this.stepOptionsProvider = singleton(38);
    this.authSessionManagerProvider = singleton(39);
    this.resetStateCoroutine = authSessionManagerProvider;
    this.screenCaseService = singleton(40);
    this.screenCasePoliciesProvider = singleton(41);
    this.moduleVersionResolverProvider = singleton(42);
    this.moduleRepositoryProvider = singleton(43);
    this.itemClickHandler = moduleRepositoryProvider;
    this.moduleDismissalStoreProvider = singleton(44);
    this.screenCaseUploader = singleton(45);
    this.mileageSegmentQuery = singleton(46);
    this.mileageRates = singleton(47);
    this.mileageRateStoreProvider = singleton(48);
    this.mileageCachePolicyProvider = singleton(49);
    this.locationSourceProvider = singleton(50);
    this.suggestionRules = singleton(51);
    this.readingConfig = singleton(52);
    this.serverAppUpdater = singleton(53);
    this.positionStoreProvider = singleton(54);
    this.telemetryReporterProvider = singleton(55);
    this.bubbleTimingsProvider = singleton(56);
    this.overlayWindowsProvider = singleton(57);
    this.bubbleConfigProvider = singleton(58);

    this.reportEnvironment = DoubleCheck.provider(
        () -> new ReportEnvironment(context(), clockProvider.get()));
    this.imageRequesterProvider = DoubleCheck.provider(
        () -> new app.offer2.ImageRequester(context(), okHttpClientProvider.get()));
    this.offerRepositoryProvider = offerEarningsStoreProvider;
    this.deviceRegionSource = DoubleCheck.provider(() -> new app.data.DeviceRegionSource(context()));
    this.mileageSettings = DoubleCheck.provider(
        () -> new app.mileage2.MileageSettings(mileageSegmentQuery.get(), clockProvider.get()));
  }

  /** The scoped provider of ServiceProvider2's binding [id]: built on the first get, then kept. */
  @SuppressWarnings("unchecked")
  private <T> Provider<T> singleton(int id) {
    return DoubleCheck.provider((Provider<T>) (Provider<?>) new ServiceProvider2(this, id));
  }

  /** The application context. */
  public Context context() {
    return ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule);
  }

  public OfferDao offerDao() {
    return databaseProvider.get().offerDao();
  }

  public PlatformDao platformDao() {
    return databaseProvider.get().platformDao();
  }

  // ReminderComponent

  @Override
  public ConfigSource getConfigSource() {
    return configSource.get();
  }

  @Override
  public app.offer2.LiveSnapshotStore getLiveSnapshots() {
    return liveSnapshotStoreProvider.get();
  }

  @Override
  public Clock getClock() {
    return clockProvider.get();
  }

  @Override
  public OfferEarningsStore getOfferEarningsStore() {
    return offerEarningsStoreProvider.get();
  }

  @Override
  public app.mileage2.MileageSettings getSettings() {
    return mileageSettings.get();
  }

  // Component builders

  @Override
  public ActivityRetainedComponentBuilder retainedComponentBuilder() {
    return new ActivityRetainedCBuilder(this);
  }

  /** Builds the activity-retained component: one per activity, kept across recreation. */
  public static final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
    private final AppComponent component;

    private SavedStateHandleHolder savedStateHandleHolder;

    ActivityRetainedCBuilder(AppComponent component) {
      this.component = component;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
      if (holder == null) {
        throw new NullPointerException("savedStateHandleHolder");
      }
      this.savedStateHandleHolder = holder;
      return this;
    }

    @Override
    public ActivityRetainedComponent build() {
      if (savedStateHandleHolder == null) {
        throw new IllegalStateException(SavedStateHandleHolder.class.getCanonicalName() + " must be set");
      }
      return new ServiceProvider(component);
    }
  }

  /** Builds the activity component of one activity instance. */
  public static final class ActivityCBuilder implements ActivityComponentBuilder {
    private final AppComponent component;

    private final ServiceProvider retained;

    private android.app.Activity activity;

    ActivityCBuilder(AppComponent component, ServiceProvider retained) {
      this.component = component;
      this.retained = retained;
    }

    @Override
    public ActivityCBuilder activity(android.app.Activity activity) {
      if (activity == null) {
        throw new NullPointerException("activity");
      }
      this.activity = activity;
      return this;
    }

    @Override
    public ActivityComponent build() {
      if (activity == null) {
        throw new IllegalStateException(android.app.Activity.class.getCanonicalName() + " must be set");
      }
      return new FeatureFlagProvider(component, retained);
    }
  }

  /** Builds the ViewModel component of one ViewModel, over its SavedStateHandle. */
  public static final class ViewModelCBuilder implements ViewModelComponentBuilder {
    private final AppComponent component;

    private final ServiceProvider retained;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    ViewModelCBuilder(AppComponent component, ServiceProvider retained) {
      this.component = component;
      this.retained = retained;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      if (handle == null) {
        throw new NullPointerException("savedStateHandle");
      }
      this.savedStateHandle = handle;
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle lifecycle) {
      if (lifecycle == null) {
        throw new NullPointerException("viewModelLifecycle");
      }
      this.viewModelLifecycle = lifecycle;
      return this;
    }

    @Override
    public ViewModelComponent build() {
      if (savedStateHandle == null) {
        throw new IllegalStateException(SavedStateHandle.class.getCanonicalName() + " must be set");
      }
      if (viewModelLifecycle == null) {
        throw new IllegalStateException(ViewModelLifecycle.class.getCanonicalName() + " must be set");
      }
      return new ComponentImpl(component, retained, savedStateHandle);
    }
  }
}
