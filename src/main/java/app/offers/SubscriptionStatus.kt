/*
 * The alert a subscription shows: none, a trial about to end, a failed payment or an expired plan.
 */
package app.offers

/** Subscription alert state of an [Entitlement]. */
enum class SubscriptionStatus {
    NONE,
    TRIAL_ENDING,
    PAYMENT_FAILED,
    EXPIRED,
}
