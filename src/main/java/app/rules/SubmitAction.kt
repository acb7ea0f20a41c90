/*
 * Gathers the name, icon and optional Schedule from four state holders and passes them to
 * onSubmit, but only when enabled is true.
 */
package app.rules

import androidx.compose.runtime.MutableState
import app.offers.Schedule
import app.offers.TimeWindow

class SubmitAction(
    private val enabled: Boolean,
    private val onSubmit: (String, String, Schedule?) -> Unit,
    private val nameState: MutableState<*>,
    private val iconState: MutableState<*>,
    private val itemsState: MutableState<*>,
    private val attachmentsEnabled: MutableState<*>
) : () -> Unit {
    override fun invoke() {
        if (enabled) {
            // Only the name is trimmed, so "  Gym " is sent as "Gym" while the icon goes through
            // unchanged.
            val name = (nameState.value as String).trim()
            val icon = iconState.value as String
            val schedule = if ((attachmentsEnabled.value as Boolean) && (itemsState.value as List<*>).isNotEmpty()) {
                @Suppress("UNCHECKED_CAST")
                Schedule(itemsState.value as List<TimeWindow>)
            } else null
            onSubmit.invoke(name, icon, schedule)
        }
    }
}
