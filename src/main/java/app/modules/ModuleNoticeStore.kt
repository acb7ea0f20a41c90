package app.modules

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore

/**
 * DataStore holding the module notice state.
 */
val Context.moduleNoticeDataStore by preferencesDataStore(name = "module_notices")
