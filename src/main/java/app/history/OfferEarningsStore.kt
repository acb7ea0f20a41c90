/*
 * Reads and updates stored offers through the injected DAO, turning each `Instant` into epoch
 * milliseconds before the query. Rows for the history list are mapped by `offerRecordToEntry`
 * using the clock's zone. The boolean methods reduce the DAO's row count to true when it is above
 * zero.
 */
package app.history

import app.data.DataConfig
import app.db.queries.OfferDao
import app.db.queries.OfferRecordEntity
import app.offers.OfferAction
import app.offers.Platform
import app.schedule.ui.existsAboveOffer
import app.schedule.ui.existsAtPrice
import app.schedule.ui.loadPendingEarnings
import app.schedule.ui.loadSegmentedOffers
import app.schedule.ui.updateAction
import app.schedule.ui.updateOfferFinalEarnings
import app.schedule.ui.upsertAll
import java.time.Clock
import java.time.Instant

class OfferEarningsStore(
    private val db: OfferDao,
    val clock: Clock,
    private val config: DataConfig,
) {
    /** The DAO the offer rows are written through (the reader service inserts with it). */
    val dao: OfferDao get() = db

    /**
     * The zone comes from `clock` on every call, so each entry's hour-minute text follows whatever
     * zone that clock reports at the time of the call.
     */
    suspend fun loadPendingSince(since: Instant): List<HistoryEntry> {
        // One `HistoryEntry` is built per returned row, in the order the DAO returns them; an
        // empty result gives an empty list.
        return db.loadSegmentedOffers(since.toEpochMilli()).map { r ->
            offerRecordToEntry(r, clock.zone)
        }
    }

    /** Adds [record] to the offer history (a row with its id is replaced). */
    suspend fun add(record: OfferRecordEntity) = db.upsertAll(listOf(record))

    /** Records the user's accept/decline decision for [offerId]; true if a row changed. */
    suspend fun recordUserDecision(offerId: String, accepted: Boolean): Boolean =
        db.updateAction(offerId, if (accepted) OfferAction.USER_ACCEPT else OfferAction.USER_DECLINE) > 0

    /**
     * Offers on [platform] received since [since] whose action is one of the accepted states
     * and whose final earnings are still unset, oldest first.
     */
    suspend fun loadPendingEarnings(platform: Platform, since: Instant): List<PendingEarning> =
        db.loadPendingEarnings(platform, HistoryTotals.ACCEPTED_ACTIONS.map { (it as OfferAction).name }, since.toEpochMilli()).map { (id, price) ->
            PendingEarning(id, price)
        }

    /**
     * True when the DAO reports at least one match for this id and price; the price may be null.
     */
    suspend fun existsAtPrice(offerId: String, price: Double?): Boolean =
        db.existsAtPrice(offerId, price) > 0

    /**
     * True when the DAO's count for this id and price is above zero.
     */
    suspend fun existsAboveOffer(offerId: String, price: Double?): Boolean =
        db.existsAboveOffer(offerId, price) > 0

    /** Updates the record for [offerId] with [price]; true if a row changed. */
    suspend fun hasPendingOffer(offerId: String, price: Double): Boolean =
        db.updateOfferFinalEarnings(offerId, price) > 0
}
