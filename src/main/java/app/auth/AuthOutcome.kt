/*
 * How the Google account picker ended: an ID token for the chosen account, the user closed the
 * picker, the user refused the requested access, or no Google account service is available.
 */
package app.auth

sealed interface AuthOutcome {
    data class Authorized(val token: String) : AuthOutcome
    data object Cancelled : AuthOutcome
    data object Declined : AuthOutcome
    data object Unavailable : AuthOutcome
}
