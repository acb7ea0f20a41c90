/*
 * Collects suggestion answers with neutral defaults and turns the chosen days and time slots into
 * a schedule.
 */
package app.simulate

import app.offers.Schedule
import app.offers.TimeWindow
import java.time.DayOfWeek

/** Answers a suggestion is built from. Every field defaults to a neutral value, so unanswered questions
 * change nothing. */
data class SuggestionAnswers(
    val goal: SuggestionGoal? = null,
    val maxPickupKm: Double? = null,
    val anyPickup: Boolean = false,
    val days: Set<DayOfWeek> = emptySet(),
    val slots: Set<TimeSlot> = emptySet(),
) {
    /** The chosen days × slots grid as a [Schedule], or null when days or slots are empty. */
    fun toSchedule(): Schedule? {
        if (days.isEmpty() || slots.isEmpty()) return null
        // One window per slot, ordered by start time, each covering every chosen day.
        return Schedule(slots.sortedBy { it.start }.map { TimeWindow(days, it.start, it.end) })
    }
}
