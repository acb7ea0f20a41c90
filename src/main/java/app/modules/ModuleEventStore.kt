/*
 * Reads module-update bookkeeping from the release-note DataStore: a set of handled strings and a
 * set of pending entries. Each read uses a single snapshot of the stored preferences.
 */
package app.modules

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringSetPreferencesKey
import app.schedule.ui.parseModuleUpdate
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/** Reads the handled and pending module-update entries. */
class ModuleEventStore(context: Context) {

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
            parseModuleUpdate(decoded ?: return@mapNotNull null)
        }
    }

    /** Replaces the handled set with [handled]. */
    internal suspend fun saveHandledSet(handled: Set<String>) {
        dataStore.edit { it[handledKey] = handled }
    }

    /**
     * Replaces the pending entries with [modules], each stored as the JSON string map of the
     * `module_updated` push it came from, which getPendingModules parses back.
     */
    internal suspend fun savePendingModules(modules: List<ModuleUpdate>) {
        val mapSerializer = MapSerializer(String.serializer(), String.serializer())
        val entries = modules.map { update ->
            val payload = buildMap {
                put("type", "module_updated")
                put("platform", update.platform.name)
                put("version", update.version)
                put("notify", update.notify.toString())
                update.notes.forEach { (lang, note) -> put("note_${lang.code}", note) }
            }
            Json.encodeToString(mapSerializer, payload)
        }.toSet()
        dataStore.edit { it[pendingKey] = entries }
    }

    private companion object {
        val handledKey = stringSetPreferencesKey("handled")
        val pendingKey = stringSetPreferencesKey("pending")
    }
}
