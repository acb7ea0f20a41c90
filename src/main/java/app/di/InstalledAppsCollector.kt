/*
 * Checks every AppCatalog entry with isPermissionGranted (app/offer2/OfferStore.kt) on the given
 * context, then passes the set that passes to setGrantedPermissions.
 */
package app.di

import android.content.Context
import app.gk.state.AppCatalog
import app.gk.state.GkViewModel
import app.offer2.isPermissionGranted

suspend fun GkViewModel.InstalledAppsCollector(context: Context) {
    // Keeps only the platforms whose check passes on this device.
    val activePlatforms = AppCatalog.entries
        .filter { isPermissionGranted(context, it) }
        .toSet()
    setGrantedPermissions(activePlatforms)
}
