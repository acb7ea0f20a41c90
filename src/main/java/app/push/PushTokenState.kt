/*
 * PushRegistration's local record: the push token the server last accepted, and the lock-screen
 * preview preference it resets on sign-out.
 */
package app.push

interface PushTokenState {
    suspend fun getPushToken(): String?

    suspend fun setPushToken(token: String?)

    suspend fun setLockscreenPreview(enabled: Boolean)
}
