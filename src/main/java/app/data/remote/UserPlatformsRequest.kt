/*
 * Request body wrapping a required list of UserPlatformDto entries, encoded through
 * UserPlatformsRequestSerializer.
 */
package app.data.remote

import kotlinx.serialization.Serializable

@Serializable(with = UserPlatformsRequestSerializer::class)
data class UserPlatformsRequest(
    val platforms: List<UserPlatformDto>,
)
