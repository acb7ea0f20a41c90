/*
 * Builds an observable query for mileage segments between two calendar days, converting the days
 * to epoch milliseconds in the clock's zone.
 */
package app.mileage2

import androidx.room.coroutines.createFlow
import app.db.queries.MileageSegmentEntity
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
        val flow = segmentRowsInRange(startMs, endMs)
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

    /**
     * The stored rows (with their ids and labels) of the segments that started in the same
     * [from]..[to] days, newest first: the rows the mileage screen edits.
     */
    fun segmentEntitiesInRange(from: LocalDate, to: LocalDate): Flow<List<MileageSegmentEntity>> {
        val zone = clock.zone
        return segmentRowsInRange(
            from.atStartOfDay(zone).toInstant().toEpochMilli(),
            to.plusDays(1).atStartOfDay(zone).toInstant().toEpochMilli(),
        )
    }

    /** Segments starting in [startMs, endMs), re-read whenever mileage_segments changes. */
    private fun segmentRowsInRange(startMs: Long, endMs: Long): Flow<List<MileageSegmentEntity>> {
        val query = SegmentsInRange(startMs, endMs, dao)
        return createFlow(dao.database, false, arrayOf("mileage_segments"), query)
    }
}
