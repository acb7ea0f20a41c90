/*
 * Hands picked values to two MutableStates owned by the caller, so every write recomposes whatever
 * reads them. Each kind casts the incoming value to its own type; a value of another type throws
 * ClassCastException.
 */
package app.vehicles2

import androidx.compose.runtime.MutableState
import app.format.PhoneRegion
import app.mileage2.CurrencyChoice
import app.mileage2.NavigationRoute
import app.settings.DataSource

/**
 * Shared picker callback; [kind] selects which value type is handled.
 * Kinds 0 to 3 store the picked value and close the picker through [itemsState];
 * the last kind stores a toggle and seeds [itemsState] with a default route.
 */
class SettingsChangeHandler(
    private val kind: Int,
    private val selectedState: MutableState<Any?>,
    private val itemsState: MutableState<Any?>,
) : (Any?) -> Unit {

    /**
     * Any kind outside 0 to 3, such as 4 or -1, is treated as the toggle.
     */
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> onTextSelected(value as String)
            1 -> onRegionSelected(value as PhoneRegion)
            2 -> onSourceSelected(value as DataSource)
            3 -> onCurrencySelected(value as String)
            else -> onToggle(value as Boolean)
        }
    }

    private fun onTextSelected(value: String) {
        selectedState.value = value
        itemsState.value = false
    }

    private fun onRegionSelected(value: PhoneRegion) {
        // Regions store their label, while data sources store the object itself, so
        // selectedState's value type depends on kind.
        selectedState.value = value.label
        itemsState.value = false
    }

    private fun onSourceSelected(value: DataSource) {
        selectedState.value = value
        itemsState.value = false
    }

    private fun onCurrencySelected(value: String) {
        // The stored value is whatever this call returns from the default currency code and the
        // picked string.
        val currencyCode = i6.l_2.V(CurrencyChoice.DEFAULT.code, value)
        selectedState.value = currencyCode
        itemsState.value = false
    }

    private fun onToggle(value: Boolean) {
        selectedState.value = value
        // Here itemsState must hold a List; it is seeded only when switching on with no routes, so
        // existing routes are kept and switching off leaves them untouched.
        if (value && (itemsState.value as List<*>).isEmpty()) {
            itemsState.value = listOf(
                NavigationRoute(
                    NavigationRoute.DEFAULT_NAME,
                    NavigationRoute.DEFAULT_APPROACH_KM,
                    NavigationRoute.DEFAULT_PERSONAL_KM,
                )
            )
        }
    }
}
