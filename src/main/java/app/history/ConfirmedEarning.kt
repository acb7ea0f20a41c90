/*
 * Pairs an offer id with the amount confirmed for it.
 */
package app.history

data class ConfirmedEarning(val offerId: String, val amount: Double)
