/*
 * Pairs an offer id with its price as one result row.
 */
package app.db.queries

data class PendingEarningRow(
    val offerId: String,
    val price: Double,
)
