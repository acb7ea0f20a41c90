/*
 * Returns the activity's view-model store, factory or creation extras, chosen by index; every
 * other index yields extras.
 */
package app.di

import com.zenrobex.app.MainActivity

/** Reads a single Activity-backed callback value; the index selects the accessed property. */
class ActivityValueAction(val activity: MainActivity, val index: Int) : () -> Any? {
    override fun invoke(): Any? = when (index) {
        0 -> activity.viewModelStore
        1 -> activity.defaultViewModelProviderFactory
        else -> activity.defaultViewModelCreationExtras
    }
}
