/*
 * A top-level delegate that gives each process one Preferences DataStore, backed by the file
 * "offer_flags".
 */
package app.report

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

val Context.offerFlagDataStore: DataStore<Preferences> by preferencesDataStore(name = "offer_flags")
