/*
 * Gives every Context one shared preferences DataStore named plans.
 */
package app.data.plans

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore

 val Context.plansDataStore by preferencesDataStore("plans")
