/*
 * Holds raw sign-up input and recomputes the password checks from it on every read.
 */
package app.auth.ui

data class SignUpForm(
    val name: String,
    val email: String,
    val phoneDigits: String,
    val password: String,
    val confirmation: String,
) {
    val isPasswordLongEnough: Boolean get() = password.length >= 8
    /**
     * An empty confirmation always reports EMPTY, even when the password is also empty and would
     * otherwise match.
     */
    val confirmationStatus: PasswordMatch
        get() = when {
            confirmation.isEmpty() -> PasswordMatch.EMPTY
            confirmation == password -> PasswordMatch.MATCH
            else -> PasswordMatch.MISMATCH
        }
}
