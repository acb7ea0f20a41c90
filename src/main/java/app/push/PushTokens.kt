/*
 * This device's Firebase Cloud Messaging token, as PushRegistration reads and deletes it. Without
 * an initialized Firebase app (no google-services configuration, as under Robolectric) there is no
 * token: getToken gives null and deleteToken does nothing, unless another token source was handed in
 * ([source]: the stand-in of stubs/firebase, for tests and the start under Robolectric).
 */
package app.push

import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

class PushTokens : PushTokenStorage {
    override suspend fun getToken(): String? = source?.getToken() ?: messaging()?.token?.await()

    override suspend fun deleteToken() {
        source?.let { return it.deleteToken() }
        messaging()?.deleteToken()?.await()
    }

    /** FirebaseMessaging.getInstance throws IllegalStateException while no Firebase app exists. */
    private fun messaging(): FirebaseMessaging? =
        try {
            FirebaseMessaging.getInstance()
        } catch (e: IllegalStateException) {
            null
        }

    companion object {
        /** A token source used instead of Firebase's, when one was handed in. */
        @JvmStatic
        @Volatile
        var source: PushTokenStorage? = null
    }

    private suspend fun <T> Task<T>.await(): T =
        suspendCancellableCoroutine { cont ->
            addOnCompleteListener { task ->
                val error = task.exception
                when {
                    task.isCanceled -> cont.cancel()
                    error != null -> cont.resumeWithException(error)
                    else -> cont.resume(task.result)
                }
            }
        }
}
