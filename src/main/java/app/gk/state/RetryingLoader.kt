/*
 * Runs the Google account request and, when authorized, signs up with the token, platform config
 * and country. A returned profile is applied along with its country and distance unit; without
 * one, submitEntry is tried instead. Cancellation and the other refusals are thrown as separate
 * exceptions.
 */
package app.gk.state

import app.auth.AuthOutcome
import app.data.Account
import app.data.ApiClient
import app.trips.InsertTripAction

internal suspend fun GkViewModel.retryingLoader(
    repository: ApiClient,
    requestGoogleAccount: InsertTripAction,
): Account? {
    when (val outcome = requestGoogleAccount()) {
        is AuthOutcome.Authorized -> {
            val response = repository.signUp(outcome.token, language(), country())
            val profile = response.workerProfile
            if (profile != null) {
                setWorkerProfile(profile)
                applyCountry(response.country)
                response.distanceUnit?.let { distanceUnit.value = it }
            } else {
                // Falls back to the sign-up response if this call fails
                return runCatching { repository.submitEntry(workerProfile.value, country(), language(), distanceUnit()) }
                    .getOrNull() ?: response
            }
            return response
        }

        AuthOutcome.Cancelled -> throw ManualOverride()
        AuthOutcome.Declined, AuthOutcome.Unavailable -> throw GoogleAuthException()
    }
}
