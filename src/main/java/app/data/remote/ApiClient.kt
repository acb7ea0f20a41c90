/*
 * Wraps a JSON-over-HTTP backend: public methods serialize a request, call the private
 * executeRequest overloads, and decode the reply with one shared Json setup. Auth calls store the
 * returned tokens in SessionStore, which every later call with useSession reads for its bearer
 * token. If an authenticated call gets a 401, refreshSession swaps the refresh token for a new
 * session under a mutex, and the call is sent once more with the new token. Every network and body
 * read runs on Dispatchers.IO, and failures surface as ApiException subtypes.
 */
package app.data.remote

import app.auth.Session
import app.auth.SessionStore
import app.offers.Country
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

class ApiClient(
    @JvmField internal val httpClient: OkHttpClient,
    internal val sessionStore: SessionStore,
    @JvmField internal val config: ClientConfig,
    // The base URL is a setting: configuredBaseUrl() below, which tests and runs point at the stub.
    baseUrl: String = configuredBaseUrl(),
) {
    internal val requestHook: suspend () -> Unit = {}
    @JvmField internal val baseUrl = baseUrl.trimEnd('/')
    /**
     * Makes sure only one coroutine exchanges the refresh token at a time, so parallel 401s cannot
     * each spend the same refresh token.
     */
    private val refreshMutex = Mutex()

    /**
     * Saves the session only after the request and decoding succeed, so a failed login leaves any
     * earlier session untouched; loginWithGoogle and register follow the same order.
     */
    suspend fun login(request: LoginRequest): TokenResponse {
        val body = encodeBody(LoginRequest.serializer(), request)
        val response = executeRequest("POST", "/auth/login", body, TokenResponse.serializer(), auth = false)
        sessionStore.saveSession(Session(response.accessToken, response.refreshToken))
        return response
    }

    suspend fun loginWithGoogle(request: GoogleAuthRequest): TokenResponse {
        val body = encodeBody(GoogleAuthRequest.serializer(), request)
        val response = executeRequest("POST", "/auth/google", body, TokenResponse.serializer(), auth = false)
        sessionStore.saveSession(Session(response.accessToken, response.refreshToken))
        return response
    }

    suspend fun register(request: RegisterRequest): TokenResponse {
        val body = encodeBody(RegisterRequest.serializer(), request)
        val response = executeRequest("POST", "/auth/register", body, TokenResponse.serializer(), auth = false)
        sessionStore.saveSession(Session(response.accessToken, response.refreshToken))
        return response
    }

    /**
     * Clears the local session before contacting the server, so signing out locally works offline;
     * runCatching then drops any network or HTTP error from the server-side revoke.
     */
    suspend fun logout() {
        val session = sessionStore.getSession()
        sessionStore.clearSession()
        if (session == null) {
            return
        }
        runCatching {
            val body = encodeBody(RefreshRequest.serializer(), RefreshRequest(session.refreshToken))
            executeRequest("POST", "/auth/logout", body, useSession = false)
        }
    }

    suspend fun isSignedIn(): Boolean = sessionStore.getSession() != null

    /**
     * The enum name goes into the query without encoding, unlike the channel value in
     * getLatestRelease.
     */
    suspend fun listModules(country: Country): List<ModuleResponse> {
        val serializer = ListSerializer(ModuleResponse.serializer())
        return executeRequest("GET", "/modules?country=${country.name}", null, serializer, auth = false)
    }

    /**
     * The session is cleared only once the DELETE returns a 2xx; if it throws, the stored session
     * stays.
     */
    suspend fun deleteAccount() {
        sendUnit("DELETE", "/me", null, auth = true)
        sessionStore.clearSession()
    }

    suspend fun updateProfile(request: UpdateMeRequest): UserResponse {
        val body = encodeBody(UpdateMeRequest.serializer(), request)
        return executeRequest("PATCH", "/me", body, UserResponse.serializer(), auth = true)
    }

    suspend fun createScreenCase(request: ScreenCaseRequest): ScreenCaseSubmissionDto {
        val body = encodeBody(ScreenCaseRequest.serializer(), request)
        return executeRequest("POST", "/me/screen-cases", body, ScreenCaseSubmissionDto.serializer(), auth = true)
    }

    suspend fun suggestRules(request: RuleSuggestionRequest): RuleSuggestionResponse {
        val body = encodeBody(RuleSuggestionRequest.serializer(), request)
        return executeRequest("POST", "/me/rules/suggestions", body, RuleSuggestionResponse.serializer(), auth = true)
    }

    suspend fun sendTelemetry(batch: TelemetryBatch) {
        val body = encodeBody(TelemetryBatch.serializer(), batch)
        sendUnit("POST", "/telemetry", body, auth = true)
    }

    suspend fun registerDevice(device: DeviceRequest) {
        val body = encodeBody(DeviceRequest.serializer(), device)
        sendUnit("POST", "/me/devices", body, auth = true)
    }

    /**
     * A 2xx reply body is decoded; a blank one is read as no module being available, and any other
     * status throws HttpException from readBody.
     */
    suspend fun getLatestModule(platform: String): ModuleVersionResponse? {
        val responseBody = executeRequest("GET", "/modules/$platform/latest", null, useSession = false)
        if (responseBody.isBlank()) {
            return null
        }
        return decodeBody(responseBody, ModuleVersionResponse.serializer())
    }

    suspend fun getLatestRelease(channel: String, versionCode: Int): AppReleaseDto? {
        // URLEncoder applies form encoding, so a channel of "beta test" is sent as "beta+test".
        val encodedChannel = encodeQueryValue(channel)
        val path = "/app-releases/latest?channel=$encodedChannel&versionCode=$versionCode"
        val responseBody = executeRequest("GET", path, null, useSession = false)
        if (responseBody.isBlank()) {
            return null
        }
        return decodeBody(responseBody, AppReleaseDto.serializer())
    }

    suspend fun sendUnit(
        method: String,
        path: String,
        body: RequestBody? = null,
        auth: Boolean = true,
    ) {
        executeRequest(method, path, body, useSession = auth)
    }

    suspend fun <T> executeRequest(
        method: String,
        path: String,
        body: RequestBody? = null,
        deserializer: KSerializer<T>,
        auth: Boolean = true,
    ): T {
        val responseBody = executeRequest(method, path, body, auth)
        return decodeBody(responseBody, deserializer)
    }

    /**
     * Returns the raw body text; the generic overload decodes it, and sendUnit throws it away.
     */
    private suspend fun executeRequest(
        method: String,
        path: String,
        body: RequestBody?,
        useSession: Boolean,
    ): String {
        return withContext(Dispatchers.IO) {
            // Fails with Unauthorized before any network traffic when an authenticated call has no
            // stored session.
            val session = if (useSession) requireSession() else null
            var response = sendRequest(method, path, body, session?.accessToken)
            // Unauthenticated calls return the body with no refresh; readBody turns a non-2xx status
            // into HttpException.
            if (!useSession) {
                return@withContext response.use { readBody(it) }
            }
            // Only one refresh and one retry per call; the request body is sent again as the same
            // RequestBody instance.
            if (response.code == 401) {
                response.close()
                // Null means there was no stored session, the server rejected the refresh with a
                // 4xx, or the token reply could not be decoded, and each of these ends in
                // Unauthorized.
                val refreshed = session?.let { refreshSession(it) }
                response = if (refreshed == null) {
                    // The client's session-expired hook runs before the throw.
                    requestHook()
                    throw ApiException.SessionExpiredException()
                } else {
                    sendRequest(method, path, body, refreshed.accessToken)
                }
            }
            // Checks the retried response, or the first one when it was not a 401; a second 401
            // means the new token was refused too.
            response.use { resp ->
                if (resp.code == 401) {
                    throw ApiException.SessionExpiredException()
                }
                if (resp.code !in 200..299) {
                    throw ApiException.HttpException(resp.code, readBody(resp))
                }
                readBody(resp)
            }
        }
    }

    internal suspend fun sendRequest(
        method: String,
        path: String,
        body: RequestBody?,
        accessToken: String?,
    ): Response {
        return withContext(Dispatchers.IO) {
            val url = "$baseUrl$path"
            // Only POST, PUT and PATCH carry a body, and a missing one becomes "{}"; for GET or
            // DELETE any given body is dropped.
            val requestBody = if (method.uppercase() in bodyMethods) {
                body ?: emptyJsonBody
            } else {
                null
            }
            val builder = Request.Builder()
                .url(url)
                .method(method, requestBody)
                .header("Accept", "application/json")
                // Read fresh through config() for every request, so a change in that value applies
                // to the next call without rebuilding the client.
                .header("Accept-Language", config())
                .header("X-Support-Actions", requestHeaderNames)
                .header("X-Support-Events", responseHeaderNames)
            // A null or blank token sends no Authorization header at all, which is how the refresh
            // call goes out.
            if (!accessToken.isNullOrBlank()) {
                builder.header("Authorization", "Bearer $accessToken")
            }
            try {
                httpClient.newCall(builder.build()).execute()
            } catch (e: IOException) {
                throw ApiException.WrappedApiException("Network unavailable", e)
            }
        }
    }

    // One refresh at a time; if another caller already replaced the session, that session is returned.
    internal suspend fun refreshSession(session: Session): Session? {
        return refreshMutex.withLock {
            // If another caller cleared the session in the meantime, no refresh is attempted.
            val current = sessionStore.getSession() ?: return@withLock null
            // A changed access token means another coroutine already refreshed while this one
            // waited on the mutex, so its session is reused instead of spending the refresh token
            // again.
            if (current.accessToken != session.accessToken) {
                return@withLock current
            }
            val body = encodeBody(RefreshRequest.serializer(), RefreshRequest(current.refreshToken))
            val response = sendRequest("POST", "/auth/refresh", body, null)
            val statusCode = response.code
            if (statusCode !in 200..299) {
                response.close()
                // A 5xx or other non-4xx failure keeps the session and throws, so the user stays
                // signed in; a 4xx such as 401 means the refresh token is dead, so the session is
                // cleared.
                if (statusCode !in clientErrorRange) {
                    throw ApiException.HttpException(statusCode, "unknown")
                }
                sessionStore.clearSession()
                return@withLock null
            }
            // A 2xx reply whose body is not a valid TokenResponse gives null without clearing the
            // stored session.
            val responseBody = readBody(response)
            val token = runCatching {
                jsonFormat.decodeFromString(TokenResponse.serializer(), responseBody)
            }.getOrNull() ?: return@withLock null
            val refreshed = Session(token.accessToken, token.refreshToken)
            sessionStore.saveSession(refreshed)
            refreshed
        }
    }

    private suspend fun requireSession(): Session {
        return sessionStore.getSession() ?: throw ApiException.SessionExpiredException()
    }

    /**
     * A response with no body is read as an empty string, which the latest-version calls treat as
     * absent. A status outside 2xx throws HttpException with the code of the server's ApiErrorBody,
     * or "unknown" when the body is not one; the response is closed on every path.
     */
    internal suspend fun readBody(response: Response): String {
        return withContext(Dispatchers.IO) {
            response.use {
                val body = try {
                    response.body?.string().orEmpty()
                } catch (e: IOException) {
                    throw ApiException.WrappedApiException("Network unavailable", e)
                }
                if (response.code !in 200..299) {
                    val code = runCatching { jsonFormat.decodeFromString(ApiErrorBody.serializer(), body).code }
                    throw ApiException.HttpException(response.code, code.getOrDefault("unknown"))
                }
                body
            }
        }
    }

    /**
     * Turns decoding failures into UnexpectedResponseException, so callers only need to handle
     * ApiException types.
     */
    private fun <T> decodeBody(body: String, serializer: KSerializer<T>): T {
        return try {
            jsonFormat.decodeFromString(serializer, body)
        } catch (error: SerializationException) {
            throw ApiException.UnexpectedResponseException(error)
        } catch (error: IllegalArgumentException) {
            throw ApiException.UnexpectedResponseException(error)
        }
    }

    companion object {
        /**
         * Statuses from 400 to 499 during a refresh end the session; any other failure keeps it.
         */
        private val clientErrorRange = 400..499
        // The support chat actions and events this client understands.
        @JvmField internal val requestHeaderNames = ChatAction.entries.joinToString(",") { it.name }
        @JvmField internal val responseHeaderNames = ScreenStage.entries.joinToString(",") { it.name }
        @JvmField internal val bodyMethods = setOf("POST", "PUT", "PATCH")
        private val jsonMediaType = "application/json".toMediaType()
        @JvmField val emptyJsonBody = "{}".toRequestBody(jsonMediaType)
        /**
         * Ignores unknown keys, so new server fields do not break decoding of older DTOs.
         */
        @JvmField internal val jsonFormat = Json { ignoreUnknownKeys = true }

        /** The backend's address, used unless the setting [BASE_URL_PROPERTY] names another. */
        const val DEFAULT_BASE_URL = "https://api.service.example/v1"

        /** System property holding the base URL; runs and tests set it to the local stub's. */
        const val BASE_URL_PROPERTY = "zenrobex.api.baseUrl"

        fun configuredBaseUrl(): String =
            System.getProperty(BASE_URL_PROPERTY)?.takeIf { it.isNotBlank() } ?: DEFAULT_BASE_URL

        fun <T> encodeBody(serializer: KSerializer<T>, value: T): RequestBody {
            val payload = jsonFormat.encodeToString(serializer, value)
            return payload.toRequestBody(jsonMediaType)
        }

        fun encodeQueryValue(value: String): String {
            return URLEncoder.encode(value, StandardCharsets.UTF_8.name())
        }

        fun supportTicketPath(ticketId: Long): String = "/support/tickets/$ticketId"
    }
}
