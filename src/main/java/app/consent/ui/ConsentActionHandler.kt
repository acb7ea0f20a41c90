/*
 * Turns a selection made on the consent screen into a new DecisionPolicy and passes it to
 * PaywallScreen.handleDecisionSelection, together with the isCustom flag, the onAction callback
 * and the GkViewModel. The caseId fixed at construction decides how the untyped argument is read.
 * Case 0 expects a preset ordinal. Every other case expects an Action, which overwrites one
 * verdict field of the policy and forces the preset to CUSTOM.
 */
package app.consent.ui

import app.gk.state.GkViewModel
import app.offers.Action
import app.offers.ConsentType
import app.offers.DecisionPolicy
import app.schedule.ui.PaywallScreen

/**
 * Action handler that updates a specific decision when user selects.
 */
internal class ConsentActionHandler(
    private val caseId: Int,
    private val state: DecisionPolicy,
    private val isCustom: Boolean,
    private val onAction: () -> Unit,
    private val settings: GkViewModel
) : Function1<Any?, Unit> {
    override fun invoke(it: Any?) {
        // Cases 1, 2 and 3 edit onExcellent, onGood and onConsider. Any other caseId, not only 4,
        // falls to the else branch and edits onBad.
        when (caseId) {
            0 -> {
                // it is the preset ordinal selected
                val type = ConsentType.all[it as Int]
                PaywallScreen.handleDecisionSelection(isCustom, onAction, settings, state.withPreset(type))
            }
            1 -> {
                val action = it as Action
                // Every single-verdict edit sets the preset to CUSTOM. As a result, the preset
                // selector, which highlights state.preset.ordinal, shows CUSTOM after the new
                // policy comes back.
                PaywallScreen.handleDecisionSelection(
                    isCustom, onAction, settings,
                    state.copy(preset = ConsentType.CUSTOM, onExcellent = action)
                )
            }
            2 -> {
                val action = it as Action
                PaywallScreen.handleDecisionSelection(
                    isCustom, onAction, settings,
                    state.copy(preset = ConsentType.CUSTOM, onGood = action)
                )
            }
            3 -> {
                val action = it as Action
                PaywallScreen.handleDecisionSelection(
                    isCustom, onAction, settings,
                    state.copy(preset = ConsentType.CUSTOM, onConsider = action)
                )
            }
            else -> {
                val action = it as Action
                PaywallScreen.handleDecisionSelection(
                    isCustom, onAction, settings,
                    state.copy(preset = ConsentType.CUSTOM, onBad = action)
                )
            }
        }
    }

}
