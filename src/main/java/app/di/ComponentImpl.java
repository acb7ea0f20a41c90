/*
 * Holds a SavedStateHandle and 18 ProviderSwitch fields, each created with this instance as owner
 * and a distinct id from 0 to 17. Reading one of them and calling get builds the object of the
 * matching case in ProviderSwitch. The switches are created eagerly but build nothing until asked.
 */
package app.di;

import androidx.lifecycle.SavedStateHandle;

public final class ComponentImpl implements G5.e_2, J5.a_2 {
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
    // mileageDetailsProvider uses id 6 and so builds a G with this handle, and changing a number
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
}
