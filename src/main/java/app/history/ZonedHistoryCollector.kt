/*
 * Adapts a collector of history entries to take stored entities, converting each with toModel in
 * the store clock's zone before forwarding it.
 */
package app.history

import app.db.queries.OfferRecordEntity
import kotlinx.coroutines.flow.FlowCollector

/** Maps each emitted record to a history entry in the clock's zone. */
class ZonedHistoryCollector(
    private val upstream: FlowCollector<HistoryEntry?>,
    private val environment: OfferEarningsStore,
    private val mode: Int,
) : FlowCollector<OfferRecordEntity?> {
    /**
     * A null value is forwarded as null instead of being skipped.
     */
    override suspend fun emit(value: OfferRecordEntity?) {
        upstream.emit(value?.let { offerRecordToEntry(it, environment.clock.zone) })
    }
}
