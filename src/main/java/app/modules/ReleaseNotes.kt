package app.modules

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore

// Preferences store holding module release notes.
val Context.releaseNoteDataStore by preferencesDataStore(name = "module_release_notes")
