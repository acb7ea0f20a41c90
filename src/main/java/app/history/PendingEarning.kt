/*
 * Pairs an offer id with its price for `OfferEarningsStore.loadPendingEarnings`.
 */
package app.history

data class PendingEarning(val offerId: String, val price: Double)
