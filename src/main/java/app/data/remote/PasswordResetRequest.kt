/*
 * Body of a password reset request; email is required and has no default.
 */
package app.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class PasswordResetRequest(val email: String)
