/*
 * The message shown for each AuthErrorReason, the reason AuthErrorMapper reads from a failed
 * account, billing or country request.
 */
package app.auth.ui

import app.R
import app.gk.state.AuthErrorReason

/**
 * Maps each AuthErrorReason to the id of a string resource rather than to text, so the caller
 * resolves it in the current locale. The when has no else branch, so it must list every reason. A
 * reason added to AuthErrorReason then stops the build until it gets its own line here. Every
 * reason points to a distinct string; none share a message.
 */
fun authErrorText(reason: AuthErrorReason): Int = when (reason) {
    AuthErrorReason.UNKNOWN -> R.string.auth_error_unknown
    AuthErrorReason.NETWORK -> R.string.auth_error_network
    AuthErrorReason.SESSION_EXPIRED -> R.string.auth_error_session_expired
    AuthErrorReason.INVALID_CREDENTIALS -> R.string.auth_error_invalid_credentials
    AuthErrorReason.INVALID_INPUT -> R.string.auth_error_invalid_input
    AuthErrorReason.EMAIL_TAKEN -> R.string.auth_error_email_taken
    AuthErrorReason.WEAK_PASSWORD -> R.string.auth_error_weak_password
    AuthErrorReason.NAME_EMPTY -> R.string.auth_error_name_empty
    AuthErrorReason.INVALID_PHONE -> R.string.auth_error_invalid_phone
    AuthErrorReason.PHONE_UNSUPPORTED -> R.string.auth_error_phone_unsupported
    AuthErrorReason.TOO_MANY_ATTEMPTS -> R.string.auth_error_too_many_attempts
    AuthErrorReason.ACCOUNT_BLOCKED -> R.string.auth_error_account_blocked
    AuthErrorReason.GOOGLE_FAILED -> R.string.auth_error_google_failed
    AuthErrorReason.COUNTRY_UNAVAILABLE -> R.string.auth_error_country_unavailable
    AuthErrorReason.COUNTRY_CHANGE_LOCKED -> R.string.auth_error_country_change_locked
    AuthErrorReason.PAYMENT_UNAVAILABLE -> R.string.auth_error_payment_unavailable
    AuthErrorReason.TRIAL_UNAVAILABLE -> R.string.auth_error_trial_unavailable
    AuthErrorReason.SUGGESTION_INVALID -> R.string.auth_error_suggestion_invalid
    // A new reason needs a branch here and a string resource for its message.
    AuthErrorReason.VOTE_LIMIT -> R.string.auth_error_vote_limit
}
