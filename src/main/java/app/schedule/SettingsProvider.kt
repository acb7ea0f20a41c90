/*
 * The recorded activity the stats, mileage report and bubble read (SettingsProvider in
 * ProviderSwitch, MileageReportViewModel and BubbleCoordinator): the offer and mileage DAOs, the
 * clock their days are cut with, and the data settings. ServiceProvider2 id 24 builds it under the
 * name PlanCache, which in the tree is the plan catalog cache interface. Its offer queries
 * (offers, observeOffersSince) come with the screens that read them.
 */
package app.schedule

import androidx.room.coroutines.createFlow
import app.data.DataConfig
import app.db.queries.OfferDao
import app.db.queries.OfferRecordEntity
import app.db.queries.PlatformDao
import app.db.queries.SegmentOfferQueries
import app.history.HistoryTotals
import app.mileage.ActivityOffer
import app.mileage.toActivityOffer
import app.offers.OfferAction
import app.schedule.ui.observeHistoryTotals
import java.time.Clock
import java.time.Instant
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class SettingsProvider(
    val offerDao: OfferDao,
    val platformDao: PlatformDao,
    val clock: Clock,
    val dataConfig: DataConfig,
) {
    /**
     * The offers received at or after [since], oldest first, re-read whenever offer_records
     * changes (the mileage report's revenue).
     */
    @Suppress("UNCHECKED_CAST")
    fun offers(since: Instant): Flow<List<ActivityOffer>> =
        createFlow(offerDao.database, false, arrayOf("offer_records")) { connection ->
            SegmentOfferQueries(1, since.toEpochMilli())(connection) as List<OfferRecordEntity>
        }.map { rows -> rows.map { it.toActivityOffer() } }

    /**
     * The earnings of the offers accepted at or after [since] (final earnings where known, else
     * the offered price, plus tips), re-read whenever offer_records changes (the bubble's total).
     */
    fun observeOffersSince(since: Instant): Flow<Double> =
        offerDao.observeHistoryTotals(
            HistoryTotals.ACCEPTED_ACTIONS.map { (it as OfferAction).name },
            since.toEpochMilli(),
            null,
            null,
        ).map { it.earnings }
}
