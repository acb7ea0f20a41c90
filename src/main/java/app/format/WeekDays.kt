/*
 * The days of the week in ISO order, Monday first, as the schedule summary walks them to group
 * consecutive days into runs.
 */
package app.format

import java.time.DayOfWeek

val weekDays: List<DayOfWeek> = DayOfWeek.entries
