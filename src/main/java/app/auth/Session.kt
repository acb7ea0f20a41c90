/*
 * The signed-in session: the bearer access token every authenticated API call carries and the
 * refresh token that ApiClient exchanges for a new pair when the server answers 401.
 */
package app.auth

data class Session(
    val accessToken: String,
    val refreshToken: String,
)
