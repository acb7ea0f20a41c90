/*
 * Where ApiClient keeps the session between calls: auth calls save it, every authenticated call
 * reads it for its bearer token, a refresh replaces it and sign-out or a dead refresh token clears
 * it. The app's store is app.offer.TokenStoreFactory (a preferences DataStore).
 */
package app.auth

interface SessionStore {
    /** The stored session, or null when signed out. */
    suspend fun getSession(): Session?

    suspend fun saveSession(session: Session)

    suspend fun clearSession()

    suspend fun hasSession(): Boolean = getSession() != null
}
