/*
 * Session tokens returned by the login, Google sign-in, register and refresh endpoints; both are
 * required. ApiClient stores them as the Session.
 */
package app.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zenrobex.app.data.remote.TokenResponse")
data class TokenResponse(
    val accessToken: String,
    val refreshToken: String,
)
