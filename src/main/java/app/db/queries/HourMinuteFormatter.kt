/*
 * Formats an instant as 24-hour HH:mm in the given zone.
 */
package app.db.queries

import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

object HourMinuteFormatter {
    /**
     * DateTimeFormatter is immutable and thread-safe, so one instance is shared.
     */
    private val timeFormatter = DateTimeFormatter.ofPattern("HH:mm")

    fun formatHourMinute(instant: Instant, zone: ZoneId): String = timeFormatter.format(instant.atZone(zone))
}
