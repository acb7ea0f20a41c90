/*
 * The recorded mileage the reminders and the mileage report start from: the segments of the
 * current and the previous calendar month, read from the mileage_segments table through
 * MileageSegmentQuery and updated whenever that table changes. DigestReminderWorker reads it
 * through ReminderComponent.settings for the monthly mileage reminder.
 */
package app.mileage2

import app.mileage.ActivitySegment
import java.time.Clock
import java.time.LocalDate
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The segments one mileage read found. */
data class RecordedMileage(val segments: List<ActivitySegment>)

class MileageSettings(
    private val query: MileageSegmentQuery,
    private val clock: Clock,
) {
    /**
     * The segments from the first day of the previous month through today, in the clock's zone;
     * the range is fixed when the flow is made.
     */
    fun mileage(): Flow<RecordedMileage> {
        val today = LocalDate.now(clock)
        val from = today.withDayOfMonth(1).minusMonths(1)
        return query.mileageSegmentsInRange(from, today).map { RecordedMileage(it) }
    }
}
