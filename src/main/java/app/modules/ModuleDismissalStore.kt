/*
 * Keeps the set of dismissed platforms and reads platform-to-version text entries from the module
 * notice DataStore. Platforms are stored by enum name and mapped back with an exact name match, so
 * a stored name that matches no entry is dropped on read.
 */
package app.modules

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import app.offers.Platform
import kotlinx.coroutines.flow.first

/** Tracks dismissed platforms and reads per-platform version entries. */
class ModuleDismissalStore(context: Context) {

    val dataStore = context.applicationContext.moduleNoticeDataStore

    companion object {
        val dismissedKey = stringSetPreferencesKey("dismissed")
        val readVersionsKey = stringPreferencesKey("read_versions")
        val lastUnreadableKey = stringPreferencesKey("last_unreadable")

        private fun findPlatformByName(name: String): Platform? =
            Platform.entries.find { it.name == name }

        /** Writes [entries] in the `platform=version` line form that parseVersionEntries reads. */
        fun formatVersionEntries(entries: Map<Platform, String>): String =
            entries.entries.joinToString("\n") { (platform, version) -> "${platform.name}=$version" }
    }

    /** The dismissed platforms, sorted; names that match no [Platform] are skipped. */
    suspend fun readDismissedPlatforms(): List<Platform> {
        val raw = dataStore.data.first()[dismissedKey] ?: emptySet()
        // Sorting uses the enum's declaration order.
        return raw.mapNotNull(::findPlatformByName).sorted()
    }

    /**
     * Reads a `platform=version` mapping stored under [key], one entry per line, parsing each
     * line at the first `=`. Lines without a known platform or a version are skipped.
     */
    suspend fun parseVersionEntries(key: Preferences.Key<String>): Map<Platform, String> {
        val raw = dataStore.data.first()[key] ?: ""
        // Example: "A=1.0=b", where A is a Platform name, gives A to "1.0=b". A line without "="
        // gets an empty name and is skipped, as is an empty stored value. When a platform repeats,
        // the last line wins.
        return raw.split("\n").mapNotNull { line ->
            val name = line.substringBefore("=", "")
            val version = line.substringAfter("=", "")
            findPlatformByName(name)?.let { platform -> if (version.isNotEmpty()) platform to version else null }
        }.toMap()
    }

    /** Stores [platforms] as the dismissed set. */
    suspend fun writeDismissedPlatforms(platforms: Set<Platform>) {
        // Replaces the whole stored set rather than adding to it.
        dataStore.edit { it[dismissedKey] = platforms.map { platform -> platform.name }.toSet() }
    }
}
