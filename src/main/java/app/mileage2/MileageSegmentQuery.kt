/*
 * Builds an observable query for mileage segments between two calendar days, converting the days
 * to epoch milliseconds in the clock's zone.
 */
package app.mileage2

import app.ui.FlowQueryHelper
import app.db.queries.PlatformDao
import app.db.queries.SegmentsInRange
import app.schedule.MileageSegmentsFlow
import java.time.Clock
import java.time.LocalDate

/**
 * Observes the mileage segments whose time falls within the inclusive [from]..[to] date range.
 */
class MileageSegmentQuery(
    val dao: PlatformDao,
    val clock: Clock,
) {
    fun mileageSegmentsInRange(
        from: LocalDate,
        to: LocalDate,
    ): MileageSegmentsFlow {
        val zone = clock.zone
        // The range is half-open: from's midnight is included and the first midnight after to is
        // excluded, so when from equals to the range covers that one day.
        val startMs = from.atStartOfDay(zone).toInstant().toEpochMilli()
        // Exclusive upper bound: the start of the day after `to`.
        val endMs = to.plusDays(1).atStartOfDay(zone).toInstant().toEpochMilli()
        val query = SegmentsInRange(startMs, endMs, dao)
        val flow = FlowQueryHelper.createFlow(dao.database, arrayOf("mileage_segments"), query)
        return MileageSegmentsFlow(flow, 2)
    }
}
