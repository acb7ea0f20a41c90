/*
 * The two modes of the email authentication screen.
 */
package app.auth.ui

enum class AuthMode {
    SIGN_IN,
    SIGN_UP,
}
