/*
 * Turns an exception into an AuthErrorReason. Exception types are checked in a fixed order and the
 * first match wins. HTTP failures are then told apart by their whole response body, with many
 * server codes folding into one reason. Anything unrecognised, including null, ends as UNKNOWN.
 */
package app.gk.state;

import app.data.remote.ApiException;

public abstract class AuthErrorMapper {
    /**
     * A null argument fails every instanceof test and so returns UNKNOWN.
     */
    public static final AuthErrorReason mapErrorReason(Exception e) {
        // Order matters only if these exception types extend one another; the first branch that
        // matches decides the result.
        if (e instanceof GoogleAuthException) {
            return AuthErrorReason.GOOGLE_FAILED;
        }
        if (e instanceof ApiException.WrappedApiException) {
            return AuthErrorReason.NETWORK;
        }
        if (e instanceof ApiException.SessionExpiredException) {
            return AuthErrorReason.SESSION_EXPIRED;
        }
        if (e instanceof ApiException.UnexpectedResponseException) {
            return AuthErrorReason.UNKNOWN;
        }
        if (e instanceof ApiException.HttpException) {
            // Map the server's error code to a reason shown to the user.
            String responseBody = ((ApiException.HttpException) e).responseBody;
            // A switch on a String throws NullPointerException if responseBody is null. Otherwise
            // the body must equal a code exactly, case included, so extra whitespace or
            // surrounding text falls through to UNKNOWN.
            switch (responseBody) {
                case "email_taken":
                    return AuthErrorReason.EMAIL_TAKEN;
                case "suggestion_invalid":
                    return AuthErrorReason.SUGGESTION_INVALID;
                case "google_not_configured":
                    // Configuration, token and unverified-email problems all report GOOGLE_FAILED,
                    // as does GoogleAuthException above.
                    return AuthErrorReason.GOOGLE_FAILED;
                case "country_not_open":
                    // country_not_open and country_unavailable both give COUNTRY_UNAVAILABLE.
                    return AuthErrorReason.COUNTRY_UNAVAILABLE;
                case "phone_country_unsupported":
                    return AuthErrorReason.PHONE_UNSUPPORTED;
                case "play_purchase_mismatch":
                    // Eight different store or payment codes, such as play_purchase_mismatch and
                    // stripe_error, collapse into PAYMENT_UNAVAILABLE.
                    return AuthErrorReason.PAYMENT_UNAVAILABLE;
                case "account_blocked":
                    return AuthErrorReason.ACCOUNT_BLOCKED;
                case "weak_password":
                    return AuthErrorReason.WEAK_PASSWORD;
                case "play_verification_failed":
                    return AuthErrorReason.PAYMENT_UNAVAILABLE;
                case "trial_unavailable":
                    return AuthErrorReason.TRIAL_UNAVAILABLE;
                case "invalid_phone":
                    return AuthErrorReason.INVALID_PHONE;
                case "invalid_token":
                    // invalid_token and token_expired both report SESSION_EXPIRED, the same reason
                    // as the SessionExpiredException branch.
                    return AuthErrorReason.SESSION_EXPIRED;
                case "stripe_not_configured":
                    return AuthErrorReason.PAYMENT_UNAVAILABLE;
                case "invalid_google_token":
                    return AuthErrorReason.GOOGLE_FAILED;
                case "name_empty":
                    return AuthErrorReason.NAME_EMPTY;
                case "no_stripe_customer":
                    return AuthErrorReason.PAYMENT_UNAVAILABLE;
                case "token_expired":
                    return AuthErrorReason.SESSION_EXPIRED;
                case "validation":
                    return AuthErrorReason.INVALID_INPUT;
                case "account_deleted":
                    // account_blocked, account_deleted and account_inactive all map to
                    // ACCOUNT_BLOCKED.
                    return AuthErrorReason.ACCOUNT_BLOCKED;
                case "suggestion_limit":
                    // Hitting the suggestion limit reports the same SUGGESTION_INVALID as an
                    // invalid suggestion.
                    return AuthErrorReason.SUGGESTION_INVALID;
                case "country_change_too_soon":
                    return AuthErrorReason.COUNTRY_CHANGE_LOCKED;
                case "google_email_unverified":
                    return AuthErrorReason.GOOGLE_FAILED;
                case "unauthorized":
                    return AuthErrorReason.INVALID_CREDENTIALS;
                case "too_many_attempts":
                    return AuthErrorReason.TOO_MANY_ATTEMPTS;
                case "account_inactive":
                    return AuthErrorReason.ACCOUNT_BLOCKED;
                case "play_verification_unavailable":
                    return AuthErrorReason.PAYMENT_UNAVAILABLE;
                case "unknown_subscription":
                    return AuthErrorReason.PAYMENT_UNAVAILABLE;
                case "country_unavailable":
                    return AuthErrorReason.COUNTRY_UNAVAILABLE;
                case "play_purchase_invalid":
                    return AuthErrorReason.PAYMENT_UNAVAILABLE;
                case "vote_limit":
                    return AuthErrorReason.VOTE_LIMIT;
                case "stripe_error":
                    return AuthErrorReason.PAYMENT_UNAVAILABLE;
                default:
                    break;
            }
            // Reached for any HTTP body not listed above, an empty body included.
            return AuthErrorReason.UNKNOWN;
        }
        // Any other exception type ends here as well.
        return AuthErrorReason.UNKNOWN;
    }
}
