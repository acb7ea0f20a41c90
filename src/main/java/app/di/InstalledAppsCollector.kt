/*
 * Checks every AppCatalog entry with ReaderSupport.isPermissionGranted on the given context, then
 * passes the set that passes to setExcludedPlatforms.
 */
package app.di

import android.content.Context
import app.gk.state.AppCatalog
import app.gk.state.GkViewModel
import app.offer2.ReaderSupport

suspend fun GkViewModel.InstalledAppsCollector(context: Context) {
    // Keeps only the platforms whose check passes on this device.
    val activePlatforms = AppCatalog.entries
        .filter { ReaderSupport.isPermissionGranted(context, it) }
        .toSet()
    setExcludedPlatforms(activePlatforms)
}
