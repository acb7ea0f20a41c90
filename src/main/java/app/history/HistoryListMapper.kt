/*
 * Each entity is converted with toModel in the store clock's zone, the row's grossIncome, treated
 * and accepted values become HistoryTotals, and limitedByPlan is copied from the query.
 */
package app.history

import app.db.queries.HistoryTotalsRow
import app.db.queries.OfferRecordEntity

/** Maps stored records and their totals into a history page. */
class HistoryListMapper(
    private val query: HistoryQuery,
    private val environment: OfferEarningsStore,
) {
    /**
     * An empty items list still yields a page carrying the row's totals.
     */
    operator fun invoke(
        items: List<OfferRecordEntity>,
        settings: HistoryTotalsRow,
    ): HistoryPage = HistoryPage(
        /* entries = */ items.map { item -> offerRecordToEntry(item, environment.clock.zone) },
        /* totals = */ HistoryTotals(
            /* grossIncome = */ settings.earnings,
            /* treated = */ settings.offers,
            /* accepted = */ settings.accepted,
        ),
        /* limitedByPlan = */ query.limitedByPlan,
    )
}
