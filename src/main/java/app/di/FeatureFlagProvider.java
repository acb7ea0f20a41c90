/*
 * Builds a fixed map of 18 string keys, all set to true, and returns it as a read-only view. The
 * keys are the names of the view-model classes that ProviderSwitch builds, such as
 * app.gk.state.OffersViewModel, app.mileage3.OfferViewModel and app.consent.ui2.PrivacyViewModel.
 */
package app.di;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.internal.GeneratedComponent;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class FeatureFlagProvider implements ActivityComponent, GeneratedComponent,
    DefaultViewModelFactories.ActivityEntryPoint,
    HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint {
  public final AppComponent component;

  public final ServiceProvider module;

  public FeatureFlagProvider(AppComponent component, ServiceProvider module) {
    this.component = component;
    this.module = module;
  }

  public Map<String, Boolean> buildFlags() {
    // A LinkedHashMap, so the keys keep the insertion order below.
    Map<String, Boolean> result = new LinkedHashMap<String, Boolean>((int) (18 / 0.75f + 1));
    result.put("app.gk.state.OffersViewModel", true);
    result.put("app.support2.ComposeViewModel", true);
    result.put("app.gk.state.GkViewModel", true);
    result.put("app.vehicles2.HelpViewModel", true);
    result.put("app.mileage3.OfferViewModel", true);
    result.put("app.consent.ui2.PrivacyViewModel", true);
    result.put("app.mileage3.MileageDetailsViewModel", true);
    result.put("app.mileage3.MileageReportViewModel", true);
    result.put("app.vehicles2.MileageViewModel", true);
    result.put("app.consent.ui.NoticesViewModel", true);
    result.put("app.consent.ui2.FlagsViewModel", true);
    result.put("app.location2.SuggestionsViewModel", true);
    result.put("app.consent.ui2.ReportViewModel", true);
    result.put("app.support2.ConversationViewModel", true);
    result.put("app.support2.SupportSettingsViewModel", true);
    result.put("app.support2.SourcesViewModel", true);
    result.put("app.consent.ui.UpdateViewModel", true);
    result.put("app.vehicles2.DashboardViewModel", true);
    return result.isEmpty() ? Collections.<String, Boolean>emptyMap() : Collections.unmodifiableMap(result);
  }

  /** The names of the classes that the ViewModel component builds (HiltViewModelFactory). */
  @Override
  public Set<String> getViewModelKeys() {
    return buildFlags().keySet();
  }

  @Override
  public ViewModelComponentBuilder getViewModelComponentBuilder() {
    return new AppComponent.ViewModelCBuilder(component, module);
  }

  @Override
  public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
    return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(),
        new AppComponent.ViewModelCBuilder(component, module));
  }
}
