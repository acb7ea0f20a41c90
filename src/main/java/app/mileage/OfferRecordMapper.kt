/*
 * Turns a stored offer record into the ActivityOffer the mileage report and the stats count: an
 * offer is accepted when its action is one of HistoryTotals.ACCEPTED_ACTIONS, it earned its final
 * earnings where known and else the offered price, and its distance and minutes add the pickup
 * and the trip parts that are known (null distance when neither is).
 */
package app.mileage

import app.db.queries.OfferRecordEntity
import app.history.HistoryTotals
import java.time.Instant

fun OfferRecordEntity.toActivityOffer(): ActivityOffer {
    val km = if (pickupKm == null && tripKm == null) null else (pickupKm ?: 0.0) + (tripKm ?: 0.0)
    return ActivityOffer(
        platform = platform,
        receivedAt = Instant.ofEpochMilli(receivedAtEpochMs),
        accepted = action in HistoryTotals.ACCEPTED_ACTIONS,
        earnings = finalEarnings ?: price,
        km = km,
        minutes = (pickupMin ?: 0) + (tripMin ?: 0),
        destination = destinationName,
        tip = tip,
    )
}
