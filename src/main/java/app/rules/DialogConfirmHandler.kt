/*
 * Confirms a profile edit by passing the name, icon and schedule to updateProfile under config's
 * id, and changes visibleState only when that call returns true.
 */
package app.rules

import androidx.compose.runtime.MutableState
import app.gk.state.GkViewModel
import app.offers.RuleProfile
import app.offers.Schedule

class DialogConfirmHandler(
    private val viewModel: GkViewModel,
    private val config: RuleProfile,
    private val visibleState: MutableState<Any?>,
    private val kind: Int
) : (String, String, Schedule?) -> Unit {
    override fun invoke(name: String, icon: String, schedule: Schedule?) {
        val id = config.id
        // Kind 0 clears visibleState to null, and any other kind sets it to false.
        when (kind) {
            0 -> {
                if (viewModel.updateProfile(id, name, icon, schedule)) visibleState.value = null
            }
            else -> {
                if (viewModel.updateProfile(id, name, icon, schedule)) visibleState.value = false
            }
        }
    }
}
