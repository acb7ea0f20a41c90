/*
 * Stores a list of text lines as one newline-joined string under a single key in the offer flag
 * DataStore. Reading splits that string back into lines and drops blank ones.
 */
package app.report

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.first

class FlaggedOffers(context: Context) {
    private val dataStore: DataStore<Preferences> = context.applicationContext.offerFlagDataStore

    /**
     * A missing key reads as an empty list. Empty and blank lines are lost in the round trip, so a
     * write of ["a", "", "b"] reads back as ["a", "b"].
     */
    suspend fun readFlaggedLines(): List<String> {
        return dataStore.data
            .first()[flaggedKey]
            .orEmpty()
            .split("\n")
            .filter { line -> line.isNotBlank() }
    }

    /**
     * A line that contains a newline comes back as separate lines.
     */
    suspend fun writeFlaggedLines(lines: List<String>) {
        dataStore.edit { preferences ->
            preferences[flaggedKey] = lines.joinToString(separator = "\n")
        }
    }

    companion object {
        private val flaggedKey = stringPreferencesKey("flagged")
    }
}
