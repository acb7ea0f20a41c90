/*
 * The four parts of the day a suggestion can be limited to. Together they cover the whole day;
 * NIGHT runs past midnight. All bounds are on the quarter hour, as TimeWindow requires.
 */
package app.simulate

import java.time.LocalTime

enum class TimeSlot(val start: LocalTime, val end: LocalTime) {
    MORNING(LocalTime.of(6, 0), LocalTime.of(11, 0)),
    MIDDAY(LocalTime.of(11, 0), LocalTime.of(16, 0)),
    EVENING(LocalTime.of(16, 0), LocalTime.of(22, 0)),
    NIGHT(LocalTime.of(22, 0), LocalTime.of(6, 0));

    companion object {
        /** The slot whose [start, end) holds [time]; a slot ending at or before its start wraps midnight. */
        fun of(time: LocalTime): TimeSlot = entries.first {
            if (it.start < it.end) time >= it.start && time < it.end else time >= it.start || time < it.end
        }
    }
}
