/*
 * Serializable request body carrying only the refresh token string.
 */
package app.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class RefreshRequest(val refreshToken: String)
