/*
 * Writes one argument into view-model state chosen by setterIndex, casting it to the type that
 * setter expects, so a null or wrongly typed argument makes the cast throw. Filter setters write
 * their flag before calling applyFilters, so filtering sees the new value.
 */
package app.vehicles2

import app.data.LanguagePreference
import app.gk.state.GkViewModel
import app.offers.BillingPeriod
import app.schedule.ui.setLanguagePreference

/** Single-argument view-model setters, selected by [setterIndex]. */
class PreferenceSetter(val viewModel: GkViewModel, val setterIndex: Int) : (Any?) -> Any? {
    override fun invoke(args: Any?): Any? {
        when (setterIndex) {
            // Index 0 is the callback ScreenContent3 remembers for its switch.
            0 -> viewModel.mainSwitchEnabled.value = args as Boolean
            1 -> viewModel.soundEnabled.value = args as Boolean
            2 -> viewModel.vibrationEnabled.value = args as Boolean
            // Same field that ViewModelAction2 code 24 sets to the opposite of isPremium.
            3 -> viewModel.getStoreSource.value = args as Boolean
            4 -> viewModel.keepScreenOn.value = args as Boolean
            5 -> viewModel.overlayEnabled.value = args as Boolean
            6 -> viewModel.autoAcceptEnabled.value = args as Boolean
            7 -> viewModel.showEarnings.value = args as Boolean
            8 -> viewModel.showDistance.value = args as Boolean
            9 -> {
                viewModel.filterShortTrips.value = args as Boolean
                viewModel.applyFilters()
            }
            10 -> {
                viewModel.filterLongTrips.value = args as Boolean
                viewModel.applyFilters()
            }
            11 -> {
                viewModel.filterLowFares.value = args as Boolean
                viewModel.applyFilters()
            }
            // Only 1 selects ANNUAL; 0 and every other Int fall back to MONTHLY.
            12 -> viewModel.billingPeriod.value = if (args as Int == 1) BillingPeriod.ANNUAL else BillingPeriod.MONTHLY
            13 -> viewModel.updateText(args as String)
            14 -> {
                val choice = args as LanguagePreference
                // selectedLanguage and refreshStatus change only when the choice differs from the
                // current preference, but setLanguagePreference runs every time, even for an
                // unchanged choice.
                if (choice != viewModel.languagePreference()) {
                    viewModel.selectedLanguage.value = choice
                    viewModel.refreshStatus()
                }
                setLanguagePreference(choice)
            }
            15 -> viewModel.sliderPosition.value = args as Float
            16 -> {
                viewModel.filterCash.value = args as Boolean
                viewModel.applyFilters()
            }
            17 -> {
                viewModel.filterCard.value = args as Boolean
                viewModel.applyFilters()
            }
            else -> {
                // Any index above 17, or below 0, lands here and sets filterTolls.
                viewModel.filterTolls.value = args as Boolean
                viewModel.applyFilters()
            }
        }
        return Unit
    }
}
