/*
 * The app's ConfigSource: keeps the one AppState as a JSON string (written and read with
 * AppStateSerializer) under the key "state" of the app_state preferences DataStore. Reading a
 * missing or unreadable entry gives null, which callers treat as "nothing stored yet"; emitState
 * reads, transforms and writes inside one DataStore edit, so concurrent updates do not lose each
 * other's changes.
 */
package app.data

import android.content.Context
import android.util.Log
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

/** The preferences DataStore that holds the stored AppState. */
val Context.appStateDataStore by preferencesDataStore("app_state")

class AppStateRepository(context: Context) : ConfigSource {
    private val dataStore = context.applicationContext.appStateDataStore

    /** Every stored state; entries that cannot be decoded are skipped. */
    override fun observe(): Flow<AppState> = dataStore.data.mapNotNull { decode(it[stateKey]) }

    override suspend fun fetchConfig(): AppState? = decode(dataStore.data.first()[stateKey])

    override suspend fun applyUpdate(update: AppState) {
        dataStore.edit { it[stateKey] = encode(update) }
    }

    override suspend fun emitState(sink: (AppState) -> AppState) {
        dataStore.edit { prefs ->
            // With nothing stored (or nothing readable) there is no state to transform.
            val current = decode(prefs[stateKey]) ?: return@edit
            prefs[stateKey] = encode(sink(current))
        }
    }

    companion object {
        private const val TAG = "AppStateRepository"
        private val stateKey = stringPreferencesKey("state")

        /**
         * Defaults are not written (AppStateSerializer leaves optional elements at their defaults
         * out), and keys this version does not know are skipped when reading.
         */
        internal val json = Json { ignoreUnknownKeys = true }

        internal fun encode(state: AppState): String = json.encodeToString(AppStateSerializer, state)

        internal fun decode(encoded: String?): AppState? {
            if (encoded == null) return null
            return try {
                json.decodeFromString(AppStateSerializer, encoded)
            } catch (e: SerializationException) {
                Log.w(TAG, "Discarding unreadable app state", e)
                null
            } catch (e: IllegalArgumentException) {
                Log.w(TAG, "Discarding invalid app state", e)
                null
            }
        }
    }
}
