/*
 * Routes one request through ApiClient's sendRequest and readBody, attaching the stored session's
 * token and running at most one refresh-and-retry cycle.
 */
package app.data.remote

import okhttp3.RequestBody

/**
 * Sends a request, authenticated with the stored session's access token
 * when [authenticated] is set, and on a 401 refreshes the session once
 * and retries.
 *
 * Without a stored session this throws [ApiException.SessionExpiredException];
 * when the refresh yields no session, the client's session-expired handler
 * runs first and the same exception is thrown.
 */
internal suspend fun authRetryCoroutine(
    authenticated: Boolean,
    instance: ApiClient,
    method: String,
    path: String,
    body: RequestBody?,
): Any? {
    if (!authenticated) {
        val response = instance.sendRequest(method, path, body, accessToken = null)
        return instance.readBody(response)
    }
    val session = instance.sessionStore.getSession()
        ?: throw ApiException.SessionExpiredException()

    val first = instance.sendRequest(method, path, body, accessToken = session.accessToken)
    // Any status other than 401, including other error codes, goes to readBody unchanged; only a
    // 401 leads to a refresh.
    if (first.code != 401) {
        return instance.readBody(first)
    }
    // Drop the 401 body before retrying.
    first.close()

    val refreshed = instance.refreshSession(session)
    if (refreshed != null) {
        // The retry's result is returned as is, so a second 401 never starts another refresh.
        val second = instance.sendRequest(method, path, body, accessToken = refreshed.accessToken)
        return instance.readBody(second)
    }
    // This handler runs before the throw, so it executes even though the caller only sees the
    // exception.
    instance.requestHook()
    throw ApiException.SessionExpiredException()
}
