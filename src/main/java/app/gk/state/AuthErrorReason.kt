/*
 * Why an account, billing or country request failed, as AuthErrorMapper reads it from the
 * exception or the server's error code. The screens show one message per reason.
 */
package app.gk.state

enum class AuthErrorReason : GkEvent {
    UNKNOWN,
    NETWORK,
    SESSION_EXPIRED,
    INVALID_CREDENTIALS,
    INVALID_INPUT,
    EMAIL_TAKEN,
    WEAK_PASSWORD,
    NAME_EMPTY,
    INVALID_PHONE,
    PHONE_UNSUPPORTED,
    TOO_MANY_ATTEMPTS,
    ACCOUNT_BLOCKED,
    GOOGLE_FAILED,
    COUNTRY_UNAVAILABLE,
    COUNTRY_CHANGE_LOCKED,
    PAYMENT_UNAVAILABLE,
    TRIAL_UNAVAILABLE,
    SUGGESTION_INVALID,
    VOTE_LIMIT,
}
