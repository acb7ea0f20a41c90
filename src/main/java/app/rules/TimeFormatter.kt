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

/**
 * Formats times and day names for [locale].
 **/
internal class TimeFormatter(val locale: Locale, val use24Hour: Boolean) {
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

    /** First day of the week in [locale]. */
    val firstDayOfWeek: DayOfWeek by lazy { WeekFields.of(locale).firstDayOfWeek }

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
