/*
 * The app's SessionStore: keeps the access and refresh tokens in the "session" preferences
 * DataStore, so a sign-in survives restarts. Both tokens are written and cleared together; a
 * session is read only when both are present.
 */
package app.offer

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import app.auth.Session
import app.auth.SessionStore
import kotlinx.coroutines.flow.first

/** Preferences [DataStore] stored in the `session` file. */
val Context.sessionDataStore: DataStore<Preferences> by preferencesDataStore(name = "session")

class TokenStoreFactory(context: Context) : SessionStore {
    private val dataStore = context.applicationContext.sessionDataStore

    override suspend fun getSession(): Session? {
        val preferences = dataStore.data.first()
        val accessToken = preferences[accessTokenKey] ?: return null
        val refreshToken = preferences[refreshTokenKey] ?: return null
        return Session(accessToken, refreshToken)
    }

    override suspend fun saveSession(session: Session) {
        dataStore.edit {
            it[accessTokenKey] = session.accessToken
            it[refreshTokenKey] = session.refreshToken
        }
    }

    override suspend fun clearSession() {
        dataStore.edit {
            it.remove(accessTokenKey)
            it.remove(refreshTokenKey)
        }
    }

    private companion object {
        val accessTokenKey = stringPreferencesKey("access_token")
        val refreshTokenKey = stringPreferencesKey("refresh_token")
    }
}
