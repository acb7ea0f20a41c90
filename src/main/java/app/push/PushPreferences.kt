/*
 * PushRegistration's local record, kept in the "push" preferences DataStore: the push token the
 * server last accepted (removed when set to null) and whether support notifications may show their
 * text on the lock screen.
 */
package app.push

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.first

val Context.pushDataStore: DataStore<Preferences> by preferencesDataStore(name = "push")

class PushPreferences(context: Context) : PushTokenState {
    private val dataStore = context.applicationContext.pushDataStore

    override suspend fun getPushToken(): String? = dataStore.data.first()[pushTokenKey]

    override suspend fun setPushToken(token: String?) {
        dataStore.edit { prefs ->
            if (token == null) prefs.remove(pushTokenKey) else prefs[pushTokenKey] = token
        }
    }

    override suspend fun setLockscreenPreview(enabled: Boolean) {
        dataStore.edit { it[lockscreenPreviewKey] = enabled }
    }

    private companion object {
        val pushTokenKey = stringPreferencesKey("push_token")
        val lockscreenPreviewKey = booleanPreferencesKey("lockscreen_preview")
    }
}
