/*
 * Applies entered text to GkViewModel by kind. Kind 0 adds a profile and stores its id in
 * stateField. Other kinds set the selected plan, call refreshSelection and clear stateField.
 */
package app.rules

import androidx.compose.runtime.MutableState
import app.gk.state.GkViewModel
import app.location2.CityCatalog
import app.location2.refreshSelection
import app.offers.RuleDefaultValues

class StateUpdateAction(
    private val text: String,
    private val viewModel: GkViewModel,
    private val stateField: MutableState<String>,
    private val kind: Int
) : () -> Unit {
    /**
     * This constructor always selects kind 0.
     */
    constructor(viewModel: GkViewModel, text: String, stateField: MutableState<String>) : this(text, viewModel, stateField, 0)

    override fun invoke() {
        when (kind) {
            0 -> {
                stateField.value = viewModel.addProfile(
                    RuleDefaultValues.DEFAULTS,
                    text
                ).id
            }
            1 -> {
                // Text shorter than two characters, like "a", changes nothing. Otherwise the name
                // of a matching city is used, and the typed text is used when no city matches.
                if (text.length >= 2) {
                    viewModel.localSuggestionCity.value = CityCatalog.findCity(
                        viewModel.country(),
                        text
                    )?.name ?: text
                    viewModel.refreshSelection()
                    stateField.value = ""
                }
            }
            else -> {
                viewModel.localSuggestionCity.value = text
                viewModel.refreshSelection()
                stateField.value = ""
            }
        }
    }
}
