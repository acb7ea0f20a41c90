/*
 * The source of this device's push token (the messaging service's token), as PushRegistration
 * reads and deletes it.
 */
package app.push

interface PushTokenStorage {
    /** The current push token, or null when there is none. */
    suspend fun getToken(): String?

    suspend fun deleteToken()
}
