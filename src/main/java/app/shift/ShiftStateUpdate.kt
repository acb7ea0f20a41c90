/*
 * Applied to AppState after a reminder is sent: it records the send time and week history through
 * ShiftRules.pruneTimestamps, then adds one more stamp that later checks in ShiftRules read.
 */
package app.shift

import app.data.AppState
import java.time.Instant
import java.time.ZonedDateTime

/** Records a sent reminder, then stamps the ISO week (variant 0) or the local day (any other variant) on the state. */
class ShiftStateUpdate(
    val instant: Instant,
    val dateTime: ZonedDateTime,
    val variant: Int,
) : (AppState) -> AppState {
    /**
     * Both branches run pruneTimestamps with the same instant, so the variant only picks which
     * extra field gets set.
     */
    override fun invoke(state: AppState): AppState = when (variant) {
        0 -> ShiftRules.pruneTimestamps(state, instant).copy(
            lastWeeklyDigestWeek = ShiftRules.formatIsoWeek(dateTime.toLocalDate()),
        )
        else -> {
            // Written as the ISO local date string, which is the exact form isReminderDue compares
            // against to skip shift-start reminders on that day.
            ShiftRules.pruneTimestamps(state, instant).copy(
                shiftReminderSnoozedDay = dateTime.toLocalDate().toString(),
            )
        }
    }
}
