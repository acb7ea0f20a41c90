/*
 * Reads the list of cached modules back from the modules DataStore, where the list is stored as
 * one JSON string under the "modules" key.
 */
package app.modules

import android.content.Context
import android.util.Log
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.first
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/** Persists the last known [CachedModule]s as JSON in the modules DataStore. */
internal class CachedModuleStore(context: Context) : BubblePosition {

    private val dataStore = context.applicationContext.modulesDataStore

    /** The stored modules, or an empty list when none are stored or they can't be decoded. */
    suspend fun loadCachedModules(): List<CachedModule> {
        // Takes one snapshot of the stored preferences. A missing key yields an empty list without
        // decoding.
        val raw = dataStore.data.first()[modulesKey] ?: return emptyList()
        var decoded: List<CachedModule>? = null
        try {
            // Any decode failure, such as a missing required field in one entry, drops the whole
            // list rather than only that entry.
            decoded = listSerializer.decodeFromString(serializer, raw)
        } catch (e: SerializationException) {
            Log.w("ModuleCache", "Discarding unreadable module cache", e)
        } catch (e: IllegalArgumentException) {
            Log.w("ModuleCache", "Discarding invalid module cache", e)
        }
        return decoded ?: emptyList()
    }

    override suspend fun read(): List<CachedModule> = loadCachedModules()

    /** Replaces the stored list with [modules], written as one JSON string under "modules". */
    override suspend fun save(modules: List<CachedModule>) {
        val encoded = listSerializer.encodeToString(serializer, modules)
        dataStore.edit { it[modulesKey] = encoded }
    }

    companion object {
        private val modulesKey = stringPreferencesKey("modules")
        /**
         * Unknown keys in stored entries are ignored instead of failing the decode.
         */
        private val listSerializer = Json { ignoreUnknownKeys = true }
        private val serializer = ListSerializer(CachedModule.serializer())
    }
}
