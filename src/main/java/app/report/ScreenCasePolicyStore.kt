/*
 * A top-level delegate that gives each process one Preferences DataStore, backed by the file
 * "screen_case_policies", where ScreenCasePolicyCache keeps the fetched policies.
 */
package app.report

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

val Context.screenCasePolicyDataStore: DataStore<Preferences> by preferencesDataStore(name = "screen_case_policies")
