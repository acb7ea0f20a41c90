/*
 * Date and time text of the support screens, in the device's zone and the app's current locale:
 * the clock time of a message, a relative day ("Yesterday" or a short date) for transcript
 * headers, and a date for ticket rows. The locale is the one the app's configuration uses, so the
 * text follows the language the user picked.
 */
package app.schedule.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.res.stringResource
import androidx.core.os.LocaleListCompat
import app.R
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale

object DateFormatting {
    /** The locale of the app's configuration, falling back to the JVM default. */
    fun currentLocale(): Locale =
        LocaleListCompat.getDefault().get(0) ?: Locale.getDefault()

    /** The clock time of [instant], for example "14:05" or "2:05 PM" by locale. */
    fun formatTimeOfDay(instant: Instant, zone: ZoneId = ZoneId.systemDefault()): String =
        DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).withLocale(currentLocale()).format(instant.atZone(zone))

    /** The date of [instant], for example "Mar 12, 2026". */
    fun formatDate(instant: Instant, zone: ZoneId = ZoneId.systemDefault()): String =
        DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).withLocale(currentLocale()).format(instant.atZone(zone))

    /**
     * The day of [time] seen from [now]: "Yesterday" for the day before, otherwise the weekday and
     * date, for example "Mon, 12 Mar". Days are compared as local dates in the device's zone.
     */
    @Composable
    @ReadOnlyComposable
    fun formatRelativeDay(time: Instant, now: Instant): String {
        val zone = ZoneId.systemDefault()
        val day = time.atZone(zone).toLocalDate()
        if (day == now.atZone(zone).toLocalDate().minusDays(1)) {
            return stringResource(R.string.support_yesterday)
        }
        return DateTimeFormatter.ofPattern("EEE, d MMM", currentLocale()).format(day)
    }
}
