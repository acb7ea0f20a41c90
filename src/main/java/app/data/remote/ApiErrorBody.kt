/*
 * Error payload with a required code and an optional message that is null when absent.
 */
package app.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class ApiErrorBody(
    val code: String,
    val message: String? = null,
)
