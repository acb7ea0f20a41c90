/*
 * How the password confirmation compares with the password: not typed yet, equal, or different.
 */
package app.auth.ui

enum class PasswordMatch {
    EMPTY,
    MATCH,
    MISMATCH,
}
