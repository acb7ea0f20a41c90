/*
 * Keeps the server's record of this device's push token in step with the token held by store, and
 * mirrors the last token the server accepted in state. fetchToken and refreshToken read the token
 * under the configured timeout and pass it to registerToken. removeToken and register both end by
 * deleting the token from store.
 */
package app.push

import android.os.Build
import android.util.Log
import app.data.DeviceInfo
import app.data.remote.ApiClient
import app.data.remote.DeviceRequest
import java.time.Duration
import kotlinx.coroutines.withTimeoutOrNull

class PushRegistration(
    private val api: ApiClient,
    private val store: PushTokenStorage,
    private val state: PushTokenState,
    private val timeout: Duration,
    private val appInfoProvider: () -> DeviceInfo,
) {
    suspend fun fetchToken(): Boolean {
        // A null from withTimeoutOrNull, which includes running out of time, returns false without
        // contacting the server.
        val token = withTimeoutOrNull(timeout.toMillis()) { store.getToken() } ?: return false
        registerToken(token)
        return true
    }

    suspend fun refreshToken() {
        val token = withTimeoutOrNull(timeout.toMillis()) { store.getToken() } ?: return
        // Skips the call when this token matches the one recorded by the last successful
        // registration.
        if (token == state.getPushToken()) return
        registerToken(token)
    }

    suspend fun registerToken(token: String) {
        if (!api.isSignedIn()) return
        val info = appInfoProvider()
        runCatching {
            val model = Build.MODEL
            val osVersion = Build.VERSION.RELEASE
            // Exceptions are caught so that only success updates state; after a failure the old
            // token stays recorded, so a later refreshToken retries.
            api.registerDevice(
                DeviceRequest(
                    installId = info.installId,
                    pushToken = token,
                ),
            )
        }
            .onSuccess { state.setPushToken(token) }
            .onFailure { error ->
                Log.w("PushRegistration", "Push token registration failed", error)
            }
    }

    suspend fun removeToken() {
        state.setLockscreenPreview(true)
        val token = state.getPushToken()
        // With no recorded token or no sign-in, the server call is skipped, but the local token is
        // still deleted below.
        if (token != null && api.isSignedIn()) {
            val info = appInfoProvider()
            runCatching {
                val model = Build.MODEL
                val osVersion = Build.VERSION.RELEASE
                // An empty push token unregisters the device on the server
                api.registerDevice(
                    DeviceRequest(
                        installId = info.installId,
                        pushToken = "",
                    ),
                )
            }
                .onSuccess { state.setPushToken(null) }
                .onFailure { error ->
                    Log.w("PushRegistration", "Push token removal failed", error)
                }
        }
        deleteToken()
    }

    suspend fun register() {
        state.setLockscreenPreview(true)
        state.setPushToken(null)
        deleteToken()
    }

    private suspend fun deleteToken() {
        val result = withTimeoutOrNull(timeout.toMillis()) { store.deleteToken() }
        if (result == null) {
            Log.w("PushRegistration", "Push token deletion timed out")
        }
    }
}
