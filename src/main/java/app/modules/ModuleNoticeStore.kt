package app.modules

import android.content.Context
import app.ui.BackgroundModifiers

/**
 * DataStore holding the module notice state.
 */
val Context.moduleNoticeDataStore by BackgroundModifiers.dataStore("module_notices")
