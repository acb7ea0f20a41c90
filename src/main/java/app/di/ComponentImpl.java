/*
 * Holds a SavedStateHandle and 18 ProviderSwitch fields, each created with this instance as owner
 * and a distinct id from 0 to 17. Reading one of them and calling get builds the object of the
 * matching case in ProviderSwitch. The switches are created eagerly but build nothing until asked.
 */
package app.di;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.inject.Provider;

public final class ComponentImpl implements ViewModelComponent,
    HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
  /**
   * Read by the switches with ids 1, 6, 13 and 15 each time they build an object.
   */
  public final SavedStateHandle savedStateHandle;

  public final ProviderSwitch offersProvider;

  public final ProviderSwitch composeProvider;

  public final ProviderSwitch gkProvider;

  public final ProviderSwitch helpProvider;

  public final ProviderSwitch offerProvider;

  public final ProviderSwitch privacyProvider;

  public final ProviderSwitch mileageDetailsProvider;

  public final ProviderSwitch mileageReportProvider;

  public final ProviderSwitch mileageProvider;

  public final ProviderSwitch noticesProvider;

  public final ProviderSwitch flagsProvider;

  public final ProviderSwitch suggestionsProvider;

  public final ProviderSwitch reportProvider;

  public final ProviderSwitch conversationProvider;

  public final ProviderSwitch ticketProvider;

  public final ProviderSwitch sourcesProvider;

  public final ProviderSwitch updateProvider;

  public final ProviderSwitch dashboardProvider;

  public ComponentImpl(AppComponent component, ServiceProvider serviceProvider,
      SavedStateHandle savedStateHandle) {
    // Assigned first, before this owner is handed to any switch below.
    this.savedStateHandle = savedStateHandle;
    // The field and id pairs must stay in step with ProviderSwitch.get; e.g.
    // mileageDetailsProvider uses id 6 and so builds a MileageDetailsViewModel with this handle, and changing a number
    // here hands that field a different object.
    this.offersProvider = new ProviderSwitch(component, this, 0);
    this.composeProvider = new ProviderSwitch(component, this, 1);
    this.gkProvider = new ProviderSwitch(component, this, 2);
    this.helpProvider = new ProviderSwitch(component, this, 3);
    this.offerProvider = new ProviderSwitch(component, this, 4);
    this.privacyProvider = new ProviderSwitch(component, this, 5);
    this.mileageDetailsProvider = new ProviderSwitch(component, this, 6);
    this.mileageReportProvider = new ProviderSwitch(component, this, 7);
    this.mileageProvider = new ProviderSwitch(component, this, 8);
    this.noticesProvider = new ProviderSwitch(component, this, 9);
    this.flagsProvider = new ProviderSwitch(component, this, 10);
    this.suggestionsProvider = new ProviderSwitch(component, this, 11);
    this.reportProvider = new ProviderSwitch(component, this, 12);
    this.conversationProvider = new ProviderSwitch(component, this, 13);
    this.ticketProvider = new ProviderSwitch(component, this, 14);
    this.sourcesProvider = new ProviderSwitch(component, this, 15);
    this.updateProvider = new ProviderSwitch(component, this, 16);
    this.dashboardProvider = new ProviderSwitch(component, this, 17);
  }

  /**
   * The view-model providers by class name, under the keys of FeatureFlagProvider.buildFlags
   * (HiltViewModelFactory looks a requested class up here by its name).
   */
  @Override
  @SuppressWarnings({"unchecked", "rawtypes"})
  public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
    Map<String, Provider<ViewModel>> map = new LinkedHashMap<String, Provider<ViewModel>>((int) (18 / 0.75f + 1));
    map.put("app.gk.state.OffersViewModel", (Provider) offersProvider);
    map.put("app.support2.ComposeViewModel", (Provider) composeProvider);
    map.put("app.gk.state.GkViewModel", (Provider) gkProvider);
    map.put("app.vehicles2.HelpViewModel", (Provider) helpProvider);
    map.put("app.mileage3.OfferViewModel", (Provider) offerProvider);
    map.put("app.consent.ui2.PrivacyViewModel", (Provider) privacyProvider);
    map.put("app.mileage3.MileageDetailsViewModel", (Provider) mileageDetailsProvider);
    map.put("app.mileage3.MileageReportViewModel", (Provider) mileageReportProvider);
    map.put("app.vehicles2.MileageViewModel", (Provider) mileageProvider);
    map.put("app.consent.ui.NoticesViewModel", (Provider) noticesProvider);
    map.put("app.consent.ui2.FlagsViewModel", (Provider) flagsProvider);
    map.put("app.location2.SuggestionsViewModel", (Provider) suggestionsProvider);
    map.put("app.consent.ui2.ReportViewModel", (Provider) reportProvider);
    map.put("app.support2.ConversationViewModel", (Provider) conversationProvider);
    map.put("app.support2.SupportSettingsViewModel", (Provider) ticketProvider);
    map.put("app.support2.SourcesViewModel", (Provider) sourcesProvider);
    map.put("app.consent.ui.UpdateViewModel", (Provider) updateProvider);
    map.put("app.vehicles2.DashboardViewModel", (Provider) dashboardProvider);
    return Collections.unmodifiableMap(map);
  }

  /** No view model here takes assisted arguments. */
  @Override
  public Map<String, Object> getHiltViewModelAssistedMap() {
    return Collections.emptyMap();
  }
}
