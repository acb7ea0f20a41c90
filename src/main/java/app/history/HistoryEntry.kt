/*
 * Couples an offer record with the instant it was received.
 */
package app.history

import app.offers.OfferRecord
import java.time.Instant

data class HistoryEntry(val record: OfferRecord, val receivedAt: Instant) {
    /** When the offer was received (the history rows' time). */
    val timestamp: Instant get() = receivedAt
}
