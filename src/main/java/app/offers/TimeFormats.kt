/*
 * Parses and prints 24-hour HH:mm times, zero-padding on output.
 */
package app.offers

import java.time.LocalTime
import java.util.Locale

internal object TimeFormats {
    /**
     * Rejects 24:00, 9:05 and seconds, so parseTime returns null for them.
     */
    val TIME_PATTERN = Regex("""^([01]\d|2[0-3]):([0-5]\d)$""")

    fun parseTime(text: String): LocalTime? {
        val match = TIME_PATTERN.matchEntire(text) ?: return null
        return LocalTime.of(match.groupValues[1].toInt(), match.groupValues[2].toInt())
    }

    fun formatTime(time: LocalTime): String =
        String.format(Locale.ROOT, "%02d:%02d", time.hour, time.minute)
}
