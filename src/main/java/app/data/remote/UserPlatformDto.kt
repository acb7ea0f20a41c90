/*
 * Serializable platform entry with a notifyRestored flag that defaults to true.
 */
package app.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class UserPlatformDto(
    val platform: String,
    val notifyRestored: Boolean = true,
)
