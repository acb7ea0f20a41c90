/*
 * The kinds of reminder notices, each gated by ShiftRules.isReminderDue on its own toggle:
 * shift start, accessibility off, a profile suggestion being ready, the daily, weekly and monthly
 * (mileage) digests, the data-retention warning and local suggestions.
 */
package app.shift

enum class NotificationKind {
    SHIFT_START,
    ACCESSIBILITY_OFF,
    SUGGESTION_READY,
    DAILY_SUMMARY,
    WEEKLY_DIGEST,
    MONTHLY_MILEAGE,
    DATA_RETENTION_WARNING,
    LOCAL_SUGGESTION,
}
