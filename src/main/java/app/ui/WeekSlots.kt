/*
 * The values WeekSlotCalculator works with: a window's span on one day as minutes of the week
 * (DaySpan), and one overlap between a profile's window and another profile's (Slot).
 */
package app.ui

import java.time.DayOfWeek
import java.time.LocalTime

/** The minutes of the week [range] (0 = Monday 00:00) that a window covers from [day]. */
data class DaySpan(val day: DayOfWeek, val range: IntRange)

/**
 * Where window [itemIdx] of profile [propId], on [thisDay], meets a window of profile [otherId]:
 * the overlap starts on [otherDay] at [start] and ends at [end].
 */
data class Slot(
    val propId: String,
    val itemIdx: Int,
    val thisDay: DayOfWeek,
    val otherId: String,
    val otherDay: DayOfWeek,
    val start: LocalTime,
    val end: LocalTime,
)
