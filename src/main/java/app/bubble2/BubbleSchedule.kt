/*
 * The schedule line of the bubble panel: what chose the active profile and until when it lasts.
 */
package app.bubble2

import app.schedule.ScheduleKind
import java.time.LocalTime

data class BubbleSchedule(
    val kind: ScheduleKind,
    /** End of the current schedule window or override, in the local zone; null when open-ended. */
    val until: LocalTime?,
)
