/*
 * Serializable record: id is required, name defaults to null when absent.
 */
package app.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class SupportAgentDto(
    val id: String,
    val name: String? = null,
)
