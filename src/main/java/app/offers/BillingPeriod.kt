/*
 * How often a paid plan is billed.
 */
package app.offers

/** Billing period of a plan. */
enum class BillingPeriod {
    MONTHLY,
    ANNUAL,
}
