/*
 * Holds reminder bookkeeping as epoch-millisecond times and as day, week or month keys; every
 * field except the weekly list is nullable.
 */
package app.gk.state

data class ReminderMeta(
    val lastReminderEpochMs: Long?,
    val weeklyReminderEpochsMs: List<Long>,
    val shiftReminderSnoozedDay: String?,
    val suggestionReadyNotifiedAtEpochMs: Long?,
    val lastWeeklyDigestWeek: String?,
    val lastMonthlyMileageMonth: String?,
    val lastDailySummaryDay: String?,
)
