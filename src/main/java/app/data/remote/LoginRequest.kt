/*
 * Body of the email sign-in request; both fields are required. LoginRequestSerializer encodes and
 * decodes it.
 */
package app.data.remote

import kotlinx.serialization.Serializable

@Serializable(with = LoginRequestSerializer::class)
data class LoginRequest(
    val email: String,
    val password: String,
)
