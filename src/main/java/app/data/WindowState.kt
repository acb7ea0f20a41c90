/*
 * One schedule window as stored in a ScheduleState: the days it covers and its start and end as
 * local times in ISO form ("17:00"), the stored shape of app.offers.TimeWindow.
 */
package app.data

import java.time.DayOfWeek
import kotlinx.serialization.Serializable

@Serializable
data class WindowState(
    val days: Set<DayOfWeek>,
    val start: String,
    val end: String,
)
