/*
 * Decides whether a reminder of a given kind may be sent at a zoned time, and keeps the send
 * history those decisions read. isReminderDue checks onboarding, pause, the per-kind toggle, quiet
 * hours, snooze and rate limits in that order. pruneTimestamps writes lastReminderEpochMs and
 * weeklyReminderEpochsMs, so it must run after each send for the daily and weekly limits to take
 * effect.
 */
package app.shift

import app.data.AppState
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.ZonedDateTime
import java.time.temporal.WeekFields
import java.util.Locale

object ShiftRules {
    /**
     * A rolling span of seven times 24 hours measured from an exact instant, not a calendar week.
     */
    val WEEK: Duration = Duration.ofDays(7)

    fun isReminderDue(kind: NotificationKind, dateTime: ZonedDateTime, state: AppState, isPaused: Boolean): Boolean {
        if (!state.onboardingDone || isPaused) return false
        val enabled = when (kind) {
            NotificationKind.SHIFT_START -> state.shiftStartReminderEnabled
            NotificationKind.ACCESSIBILITY_OFF -> state.accessibilityReminderEnabled
            // All digest kinds, the suggestion notice and the retention warning share one toggle,
            // so turning it off silences all five.
            NotificationKind.DAILY_SUMMARY, NotificationKind.WEEKLY_DIGEST, NotificationKind.MONTHLY_MILEAGE, NotificationKind.SUGGESTION_READY, NotificationKind.DATA_RETENTION_WARNING ->
                state.digestRemindersEnabled
            NotificationKind.LOCAL_SUGGESTION -> state.localSuggestionsEnabled
        }
        if (!enabled) return false
        val hour = dateTime.toLocalTime().hour
        // Only shift-start reminders may be sent outside 07:00-21:59.
        if (kind != NotificationKind.SHIFT_START && hour !in 7..21) return false
        if (kind == NotificationKind.SHIFT_START && state.shiftReminderSnoozedDay == dateTime.toLocalDate().toString()) return false
        val zone = dateTime.zone
        val today = dateTime.toLocalDate()
        // At most one reminder per day and fewer than three within the last week.
        if (state.lastReminderEpochMs?.let { Instant.ofEpochMilli(it).atZone(zone).toLocalDate() } == today) return false
        val weekAgo = dateTime.toInstant().minus(WEEK).toEpochMilli()
        // Two sends inside the window still allow a third; with three, this returns false.
        return state.weeklyReminderEpochsMs.count { it >= weekAgo } < 3
    }

    /**
     * Uses the week-based year, so 2021-01-01 becomes "2020-W53", not a 2021 week.
     */
    fun formatIsoWeek(date: LocalDate): String {
        val f = WeekFields.ISO
        return String.format(Locale.US, "%04d-W%02d", date[f.weekBasedYear()], date[f.weekOfWeekBasedYear()])
    }

    /**
     * Sets now as the last send, drops entries older than a week, appends now and keeps only the
     * final five in list order.
     */
    fun pruneTimestamps(state: AppState, now: Instant): AppState {
        val nowMs = now.toEpochMilli()
        val cutoff = now.minus(WEEK).toEpochMilli()
        return state.copy(
            lastReminderEpochMs = nowMs,
            weeklyReminderEpochsMs = (state.weeklyReminderEpochsMs.filter { it >= cutoff } + nowMs).takeLast(5),
        )
    }
}
