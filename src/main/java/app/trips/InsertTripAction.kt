/*
 * Asks the Google account picker for an ID token; the sign-in screen supplies it to
 * GkViewModel's Google sign-in.
 */
package app.trips

import app.auth.AuthOutcome

fun interface InsertTripAction {
    suspend operator fun invoke(): AuthOutcome
}
