/*
 * Work days start at the user's work-day hour (AppState.workDayStartHour, 4 by default) rather
 * than at midnight: an instant before that hour belongs to the previous day's work, so a shift
 * that runs past midnight stays one work day.
 */
package app.mileage

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId

/** The work day [instant] belongs to in [zone] when work days start at [startHour]. */
fun workDate(instant: Instant, zone: ZoneId, startHour: Int): LocalDate =
    instant.atZone(zone).toLocalDateTime().minusHours(startHour.toLong()).toLocalDate()

/** The instant the work day [day] starts in [zone]: [startHour] o'clock of that date. */
fun workStartInstant(startHour: Int, day: LocalDate, zone: ZoneId): Instant =
    day.atStartOfDay().plusHours(startHour.toLong()).atZone(zone).toInstant()

/** The hours a work day can be set to start at (the work-day start picker lists them in order). */
val workHours: List<Int> = (0..23).toList()
