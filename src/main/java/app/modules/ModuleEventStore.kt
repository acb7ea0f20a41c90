/*
 * Reads module-update bookkeeping from the release-note DataStore: a set of handled strings and a
 * set of pending entries. Each read uses a single snapshot of the stored preferences.
 */
package app.modules

import android.content.Context
import androidx.datastore.preferences.core.stringSetPreferencesKey
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/** Reads the handled and pending module-update entries. */
internal class ModuleEventStore(context: Context) : Observation {

    private val dataStore = context.applicationContext.releaseNoteDataStore

    internal suspend fun getHandledSet(): Set<String> {
        val prefs = dataStore.data.first()
        return prefs[handledKey] ?: emptySet()
    }

    /** Pending entries are JSON string maps; unreadable ones are skipped. */
    internal suspend fun getPendingModules(): List<ModuleUpdate> {
        val prefs = dataStore.data.first()
        val rawSet = prefs[pendingKey].orEmpty()
        val mapSerializer = MapSerializer(String.serializer(), String.serializer())
        // The result follows the order of the stored set, and nothing is sorted.
        return rawSet.mapNotNull { entryRaw ->
            val decoded = runCatching { Json.decodeFromString(mapSerializer, entryRaw) }.getOrNull()
            ModuleUpdate.parseModuleUpdate(decoded ?: return@mapNotNull null)
        }
    }

    private companion object {
        val handledKey = stringSetPreferencesKey("handled")
        val pendingKey = stringSetPreferencesKey("pending")
    }
}
