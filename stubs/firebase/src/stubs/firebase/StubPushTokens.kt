/*
 * Stand-in for Firebase Cloud Messaging's token (a Firebase project and Google's servers can't be
 * reached here): hand it to app.push.PushTokens.source. Like FCM, it holds one token per install,
 * and deleting it makes the next getToken issue a new one.
 */
package stubs.firebase

import app.push.PushTokenStorage
import java.util.UUID

class StubPushTokens : PushTokenStorage {
    @Volatile
    var current: String? = null
        private set

    /** Tokens issued so far, oldest first. */
    val issued = mutableListOf<String>()

    override suspend fun getToken(): String = synchronized(this) {
        current ?: ("stub-fcm-" + UUID.randomUUID()).also { current = it; issued += it }
    }

    override suspend fun deleteToken() {
        synchronized(this) { current = null }
    }
}
