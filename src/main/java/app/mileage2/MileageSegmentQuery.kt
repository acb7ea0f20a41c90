/*
 * Builds an observable query for mileage segments between two calendar days, converting the days
 * to epoch milliseconds in the clock's zone.
 */
package app.mileage2

import androidx.room.coroutines.createFlow
import app.db.queries.PlatformDao
import app.db.queries.SegmentsInRange
import app.mileage.ActivitySegment
import java.time.Clock
import java.time.Instant
import java.time.LocalDate
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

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
    ): Flow<List<ActivitySegment>> {
        val zone = clock.zone
        // The range is half-open: from's midnight is included and the first midnight after to is
        // excluded, so when from equals to the range covers that one day.
        val startMs = from.atStartOfDay(zone).toInstant().toEpochMilli()
        // Exclusive upper bound: the start of the day after `to`.
        val endMs = to.plusDays(1).atStartOfDay(zone).toInstant().toEpochMilli()
        val query = SegmentsInRange(startMs, endMs, dao)
        val flow = createFlow(dao.database, false, arrayOf("mileage_segments"), query)
        // Each stored row becomes the app's segment value, with its epoch times as instants.
        return flow.map { rows ->
            rows.map { row ->
                ActivitySegment(
                    Instant.ofEpochMilli(row.startEpochMs),
                    row.endEpochMs?.let { Instant.ofEpochMilli(it) },
                    row.km,
                    row.kind,
                    row.vehicleId,
                    row.platform,
                )
            }
        }
    }
}
