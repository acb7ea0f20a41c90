/*
 * A single provider class that builds one of 18 objects, chosen by its id. Each get call
 * constructs a new object, pulls every dependency from the shared component's providers and casts
 * it to the expected type. Cases 1, 6, 13 and 15 also take the SavedStateHandle of the owning
 * ComponentImpl. ComponentImpl creates one switch per id from 0 to 17, and each id must match a
 * case number here: an id outside that range throws AssertionError on its first get, not at
 * construction.
 */
package app.di;

import app.data.ApiClient;
import app.data.ConfigSource;
import app.data.DataConfig;
import app.data.DeviceRegionSource;
import app.data.plans.PlanRepository;
import app.history.OfferEarningsStore;
import app.mileage2.MileageRatesRepository;
import app.mileage2.MileageSegmentQuery;
import app.mileage2.MileageSettings;
import app.mileage2.ReportEnvironment;
import app.modules.PageCache;
import app.offer2.ReadingConfig;
import app.push.CaptureSource;
import app.push.LastNotifiedStore;
import app.push.SupportApi;
import app.report.ScreenCaseConfig;
import app.report.ScreenCaseRepository;
import app.report.ScreenCaseService;
import app.report.ScreenCaseUploader;
import app.runtime.CompositeScope;
import app.schedule.SettingsProvider;
import app.auth.ui.AuthSessionManager;
import app.auth.ui.AuthToken;
import app.modules.ModuleRepository;
import app.offer2.LiveSnapshotStore;
import app.lookup.RemoteLookup;
import app.update.ServerAppUpdater;
import app.vehicles.VehicleRepository;
import androidx.lifecycle.SavedStateHandle;
import com.zenrobex.app.data.local.ZenrobexDatabase;
import java.time.Clock;

import app.vehicles2.DashboardViewModel;
import app.vehicles2.HelpViewModel;
import app.vehicles2.MileageViewModel;
import app.consent.ui.NoticesViewModel;
import app.consent.ui.UpdateViewModel;
import app.consent.ui2.FlagsViewModel;
import app.consent.ui2.PrivacyViewModel;
import app.mileage3.MileageDetailsViewModel;
import app.mileage3.MileageReportViewModel;
import app.mileage3.OfferViewModel;
import app.consent.ui2.ReportViewModel;
import app.gk.state.GkViewModel;
import app.gk.state.OffersViewModel;
import app.location2.SuggestionsViewModel;
import app.support2.ComposeViewModel;
import app.support2.ConversationViewModel;
import app.support2.SourcesViewModel;
import app.support2.SupportUiConfig;
import app.support2.SupportSettingsViewModel;
import javax.inject.Provider;

public final class ProviderSwitch implements Provider<Object> {
  /**
   * Source of the shared dependencies, read through fields such as settingsProvider and clock.
   */
  public final AppComponent component;

  /**
   * Consulted only for its savedStateHandle.
   */
  public final ComponentImpl owner;

  /**
   * Fixed at construction; it selects the branch taken by get.
   */
  public final int id;

  public ProviderSwitch(AppComponent component, ComponentImpl owner, int id) {
    this.component = component;
    this.owner = owner;
    this.id = id;
  }

  @Override
  public Object get() {
    // No result is cached: two get calls with id 0 give two distinct OffersViewModel objects, and each call
    // asks the component's providers again.
    switch (id) {
      case 0:
      // The clock comes from component.clock, the same provider that cases 4, 6, 7, 8, 11 and 17
      // read.
      return new OffersViewModel((SettingsProvider) component.settingsProvider.get(), (ConfigSource) component.configSource.get(), (Clock) component.clock.get());

      case 1: {
        // The locals fix the order in which the providers are asked (support API, UI config,
        // capture source), which differs from the constructor's argument order.
        SavedStateHandle handle = owner.savedStateHandle;
        SupportApi supportApi = (SupportApi) component.supportApi.get();
        SupportUiConfig uiConfig = (SupportUiConfig) component.supportUiConfig.get();
        CaptureSource captureSource = (CaptureSource) component.captureSource.get();
        return new ComposeViewModel(captureSource, supportApi, handle, uiConfig);
      }

      case 2:
      // The CompositeScope is built here from the database, the screen case repository and the
      // page cache rather than taken from the component, so every get makes a new one.
      return new GkViewModel((ConfigSource) component.configSource.get(), (ApiClient) component.apiClient.get(), (PlanRepository) component.planRepository.get(), new CompositeScope((ZenrobexDatabase) component.database.get(), (ScreenCaseRepository) component.screenCaseRepository.get(), (PageCache) component.pageCache.get()), (AuthToken) component.authToken.get(), (AuthSessionManager) component.resetStateCoroutine.get(), (LiveSnapshotStore) component.profileSource.get(), (DeviceRegionSource) component.deviceRegionSource.get(), (ModuleRepository) component.itemClickHandler.get());

      case 3:
      return new HelpViewModel((SupportApi) component.supportApi.get());

      case 4:
      // The history reads the work-day start hour from the stored AppState and no schedule.
      return new OfferViewModel((OfferEarningsStore) component.offerEarningsStore.get(), (Clock) component.clock.get(), (DataConfig) component.dataConfig.get(), (ConfigSource) component.configSource.get());

      case 5:
      return new PrivacyViewModel((ScreenCaseService) component.screenCaseService.get(), (ScreenCaseUploader) component.screenCaseUploader.get(), (app.data.remote.ApiClient) component.remoteClient.get(), (ScreenCaseConfig) component.screenCaseConfig.get(), (ScreenCaseRepository) component.screenCaseRepository.get());

      case 6:
      // The handle comes straight from the owner, so switches of different ComponentImpl instances
      // pass different handles.
      return new MileageDetailsViewModel(owner.savedStateHandle, (MileageSegmentQuery) component.mileageSegmentQuery.get(), (VehicleRepository) component.vehicleRepository.get(), (Clock) component.clock.get());

      case 7:
      return new MileageReportViewModel((MileageSegmentQuery) component.mileageSegmentQuery.get(), (SettingsProvider) component.settingsProvider.get(), (MileageRatesRepository) component.mileageRates.get(), (ReportEnvironment) component.reportEnvironment.get(), (MileageSettings) component.mileageSettings.get(), (Clock) component.clock.get(), (VehicleRepository) component.vehicleRepository.get());

      case 8:
      // The app config of this view model is the stored AppState (plan, mileage settings).
      return new MileageViewModel((MileageSegmentQuery) component.mileageSegmentQuery.get(), (VehicleRepository) component.vehicleRepository.get(), (ConfigSource) component.configSource.get(), (Clock) component.clock.get());

      case 9:
      return new NoticesViewModel((PageCache) component.pageCache.get(), (ApiClient) component.apiClient.get());

      case 10:
      return new FlagsViewModel((ScreenCaseRepository) component.screenCaseRepository.get());

      case 11:
      return new SuggestionsViewModel((OfferEarningsStore) component.offerEarningsStore.get(), (Clock) component.clock.get(), (DataConfig) component.dataConfig.get(), (RemoteLookup) component.suggestionRules.get());

      case 12:
      return new ReportViewModel((ScreenCaseService) component.screenCaseService.get(), (ScreenCaseUploader) component.screenCaseUploader.get(), (ScreenCaseConfig) component.screenCaseConfig.get(), (ScreenCaseRepository) component.screenCaseRepository.get(), (ReadingConfig) component.readingConfig.get());

      case 13: {
        // Takes the same four dependencies as case 1, gathered as support API, capture source, UI
        // config, and passes them in the same constructor order as case 1.
        SupportApi supportApi = (SupportApi) component.supportApi.get();
        CaptureSource captureSource = (CaptureSource) component.captureSource.get();
        SupportUiConfig uiConfig = (SupportUiConfig) component.supportUiConfig.get();
        return new ConversationViewModel(captureSource, supportApi, owner.savedStateHandle, uiConfig);
      }

      case 14:
      return new SupportSettingsViewModel((SupportApi) component.supportApi.get());

      case 15:
      // The handle is evaluated first, and the component's providers are then asked in argument
      // order.
      return new SourcesViewModel(owner.savedStateHandle, (SupportApi) component.supportApi.get(), (LastNotifiedStore) component.lastNotifiedStore.get(), (SupportUiConfig) component.supportUiConfig.get(), (CaptureSource) component.captureSource.get());

      case 16:
      return new UpdateViewModel((ServerAppUpdater) component.serverAppUpdater.get());

      case 17:
      // The vehicle garage reads neither the app config nor the schedule.
      return new DashboardViewModel((VehicleRepository) component.vehicleRepository.get(), (MileageSegmentQuery) component.mileageSegmentQuery.get(), (Clock) component.clock.get());

      // The error carries the bad id, e.g. an id of 18 fails with AssertionError(18).
      default: throw new AssertionError(id);
    }
  }
}
