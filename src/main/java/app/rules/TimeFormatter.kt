/*
 * Builds an hour-minute formatter and an hour-only formatter once, from the platform's best
 * pattern for a 24-hour or 12-hour skeleton, and picks one per call by the minute; day names come
 * straight from DayOfWeek display names. Properties initialise in declaration order, so the
 * pattern function and pattern locale must stay above the formatters that call adjustPattern.
 */
package app.rules

import java.time.DayOfWeek
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.time.temporal.WeekFields
import java.util.Locale
import android.text.format.DateFormat
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext

/**
 * Formats times and day names for [locale].
 **/
class TimeFormatter(val locale: Locale, val use24Hour: Boolean) {
    private val patternFunction: (Locale, String) -> String = bestPatternFunction

    // French without a country takes its patterns from Canadian French.
    private val patternLocale = if (locale.language == Locale.CANADA_FRENCH.language && locale.country.isEmpty()) {
        Locale.CANADA_FRENCH
    } else {
        locale
    }


    private val hourMinuteFormatter = DateTimeFormatter.ofPattern(
        adjustPattern(if (use24Hour) "Hm" else "hma"), locale
    )

    private val hourFormatter = DateTimeFormatter.ofPattern(
        adjustPattern(if (use24Hour) "H" else "ha"), locale
    )

    /** The text between the hour and the minutes, such as ":" or "h", as the time picker shows it. */
    val value: String = adjustPattern("Hm").let { pattern ->
        val hour = pattern.substringBefore('\'').lastIndexOfAny(charArrayOf('H', 'h', 'k', 'K'))
        val minute = pattern.indexOf('m')
        if (hour < 0 || minute <= hour) ":" else pattern.substring(hour + 1, minute).replace("'", "").trim().ifEmpty { ":" }
    }

    /** First day of the week in [locale]. */
    val firstDayOfWeek: DayOfWeek by lazy { WeekFields.of(locale).firstDayOfWeek }

    /** The seven days in the order of [locale]'s week, from [firstDayOfWeek]. */
    val orderedWeekDays: List<DayOfWeek> by lazy { (0L until 7L).map { firstDayOfWeek.plus(it) } }

    /** Formats [time] with hour and minute, or with the hour alone if the minute is 0.
     */
    fun format2(time: LocalTime): String {
        // For example 14:00 uses the hour-only formatter and 14:30 the hour-minute one; seconds
        // are never shown.
        val formatter = if (time.minute == 0) hourFormatter else hourMinuteFormatter
        return formatter.format(time)
    }

    /** "Saturday" */
    fun fullDayName(week: DayOfWeek): String {
        return week.getDisplayName(TextStyle.FULL, locale)
    }

    /**
     * Narrow day name.
     *
     * Prioritizes narrow standalone; falls back to the narrow format form when that is blank.
     */
    fun narrowDayName(day: DayOfWeek): String {
        return day.getDisplayName(TextStyle.NARROW_STANDALONE, locale).ifBlank {
            day.getDisplayName(TextStyle.NARROW, locale)
        }
    }

    /** Abbreviated day of the week, cut before the first '.'.
     */
    fun shortDayName(day: DayOfWeek): String {
        // A name without a '.' comes back whole.
        return day.getDisplayName(TextStyle.SHORT_STANDALONE, locale).substringBefore('.')
    }

    /** The day's label in a schedule summary: its abbreviated name. */
    fun dayLabel(day: DayOfWeek): String = shortDayName(day)

    /**
     * Gets the best pattern for [pattern]; when it contains a quoted 'h', "HH" is shortened to "H".
     */
    private fun adjustPattern(pattern: String): String {
        val adjustedPattern = patternFunction(patternLocale, pattern)
        // A pattern such as "HH 'h' mm" becomes "H 'h' mm", so 9:05 prints as "9 h 05" with no
        // leading zero.
        return if ("'h'" in adjustedPattern) adjustedPattern.replace("HH", "H") else adjustedPattern
    }
}

/** The formatter of the current locale and of the device's 12 or 24-hour setting. */
@Composable
fun rememberTimeFormat(): TimeFormatter {
    val locale = LocalConfiguration.current.locales[0]
    val use24Hour = DateFormat.is24HourFormat(LocalContext.current)
    return remember(locale, use24Hour) { TimeFormatter(locale, use24Hour) }
}
