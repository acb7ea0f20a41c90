/*
 * Sealed API failures; each subclass fixes its message and whether a cause is attached.
 */
package app.data.remote

sealed class ApiException(message: String, cause: Throwable?) : Exception(message, cause) {
    /**
     * A 404 with code x yields the message "HTTP 404 (x)" and no cause.
     */
    class HttpException(val responseStatusCode: Int, @JvmField val responseBody: String) : ApiException(message = "HTTP $responseStatusCode ($responseBody)", cause = null) {
    }

    class UnexpectedResponseException(e: IllegalArgumentException) : ApiException(message = "Unexpected response", cause = e) {
    }

    class WrappedApiException(message: String, cause: Throwable) : ApiException(message = message, cause = cause) {
    }

    class SessionExpiredException : ApiException(message = "Session expired", cause = null) {
    }
}
