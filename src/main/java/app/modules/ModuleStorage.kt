/*
 * Declares the single process-wide DataStore backing the "modules" preferences file, which
 * CachedModuleStore reads.
 */
package app.modules

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

val Context.modulesDataStore: DataStore<Preferences> by preferencesDataStore(name = "modules")
