package app.mileage

import java.time.LocalDate

/** One bar of the day timeline: a day's value and whether it is today. */
data class DayBar(val date: LocalDate, val value: Double, val isToday: Boolean) {
    /** The stats chart highlights today's bar (other name it reads). */
    val isHighlighted: Boolean get() = isToday
}
