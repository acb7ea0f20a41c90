/*
 * Applies entered text to GkViewModel by kind. Kind 0 adds a profile and stores its id in
 * stateField. Other kinds set the selected plan, call refreshSelection and clear stateField.
 */
package app.rules

import S.Y_2
import app.gk.state.GkViewModel
import app.location2.CityCatalog

class StateUpdateAction(
    private val text: String,
    private val viewModel: GkViewModel,
    private val stateField: Y_2<String>,
    private val kind: Int
) : () -> Unit {
    /**
     * This constructor always selects kind 0.
     */
    constructor(viewModel: GkViewModel, text: String, stateField: Y_2<String>) : this(text, viewModel, stateField, 0)

    override fun invoke() {
        when (kind) {
            0 -> {
                stateField.value = viewModel.addProfile(
                    viewModel.catalogState.items,
                    text
                ).id
            }
            1 -> {
                // Text shorter than two characters, like "a", changes nothing. Otherwise the name
                // of a matching city is used, and the typed text is used when no city matches.
                if (text.length >= 2) {
                    viewModel.getSelectedPlan.value = CityCatalog.findCity(
                        viewModel.getAccount(),
                        text
                    )?.name ?: text
                    viewModel.refreshSelection()
                    stateField.value = ""
                }
            }
            else -> {
                viewModel.getSelectedPlan.value = text
                viewModel.refreshSelection()
                stateField.value = ""
            }
        }
    }
}
