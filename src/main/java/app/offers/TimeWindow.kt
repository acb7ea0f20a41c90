/*
 * Describes a weekly time window whose start and end times are checked against a 15-minute step
 * whenever one is built, including through copy.
 */
package app.offers

import app.ui.isQuarterHour
import java.time.DayOfWeek
import java.time.LocalTime

/** Allowed period: a set of days plus start and end times on a 15-minute step. */
data class TimeWindow(
    val days: Set<DayOfWeek>,
    val start: LocalTime,
    val end: LocalTime,
) {
    companion object {
        /**
         * The default window runs from 17:00 to 23:00.
         */
        val defaultStart: LocalTime = LocalTime.of(17, 0)
        val defaultEnd: LocalTime = LocalTime.of(23, 0)
        /**
         * Monday through Friday; weekend days are left out.
         */
        val weekdays: Set<DayOfWeek> = setOf(
            DayOfWeek.MONDAY,
            DayOfWeek.TUESDAY,
            DayOfWeek.WEDNESDAY,
            DayOfWeek.THURSDAY,
            DayOfWeek.FRIDAY,
        )
    }

    init {
        // Either time failing the check throws IllegalArgumentException, so no instance holds an
        // off-step time.
        require(isQuarterHour(start) && isQuarterHour(end)) { "Window times must be on a 15-minute step" }
    }
}
