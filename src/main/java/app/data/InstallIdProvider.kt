/*
 * This installation's id: a random UUID made on first use and kept in the "install" preferences
 * DataStore, so it survives restarts and is new after a reinstall or data wipe. Device
 * registrations, screen cases and telemetry carry it.
 */
package app.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import java.util.UUID
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

val Context.installDataStore: DataStore<Preferences> by preferencesDataStore(name = "install")

class InstallIdProvider(context: Context) {
    private val dataStore = context.applicationContext.installDataStore

    /** Read once per process: the id never changes while the app runs. */
    @Volatile
    private var cached: String? = null

    /** The install id; the first call stores a new UUID when none is saved. */
    fun get(): String = cached ?: synchronized(this) {
        cached ?: runBlocking { load() }.also { cached = it }
    }

    fun installId(): String = get()

    private suspend fun load(): String {
        dataStore.data.first()[installIdKey]?.let { return it }
        var id = ""
        // edit is atomic, so two processes racing on the first run end with one stored id.
        dataStore.edit { prefs -> id = prefs[installIdKey] ?: UUID.randomUUID().toString().also { prefs[installIdKey] = it } }
        return id
    }

    private companion object {
        val installIdKey = stringPreferencesKey("install_id")
    }
}
