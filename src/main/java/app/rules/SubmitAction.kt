/*
 * Gathers the name, icon and optional Schedule from four state holders and passes them to
 * onSubmit, but only when enabled is true.
 */
package app.rules

import S.Y_2
import app.offers.Schedule

class SubmitAction(
    private val enabled: Boolean,
    private val onSubmit: (String, String, Schedule?) -> Unit,
    private val nameState: Y_2<*>,
    private val iconState: Y_2<*>,
    private val itemsState: Y_2<*>,
    private val attachmentsEnabled: Y_2<*>
) : () -> Unit {
    override fun invoke() {
        if (enabled) {
            // Only the name is trimmed, so "  Gym " is sent as "Gym" while the icon goes through
            // unchanged.
            val name = (nameState.value as String).trim()
            val icon = iconState.value as String
            val schedule = if ((attachmentsEnabled.value as Boolean) && (itemsState.value as List<*>).isNotEmpty()) {
                Schedule(itemsState.value as List<*>)
            } else null
            onSubmit.invoke(name, icon, schedule)
        }
    }
}
