/*
 * Gives every Context one Preferences DataStore, stored under the name bubble_position, for bubble
 * settings.
 */
package app.bubble

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

val Context.bubbleDataStore: DataStore<Preferences> by preferencesDataStore(name = "bubble_position")
