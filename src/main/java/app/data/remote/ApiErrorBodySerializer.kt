package app.data.remote

import kotlinx.serialization.Serializable

/** Wire shape of an API error: `{ "code": "...", "message": "..." }`. */
@Serializable
data class ApiErrorBody(
    val code: String,
    val message: String? = null,
)
