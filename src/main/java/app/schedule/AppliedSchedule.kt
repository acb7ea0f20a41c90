/*
 * The profile choice in force at one moment, as the schedule loop computes it: which profile,
 * what chose it (a scheduled window, a manual override or the last manual pick), since when it has
 * held and until when. A change of start marks a new choice; until is the next planned change.
 */
package app.schedule

import java.time.Instant

data class AppliedSchedule(
    /** The profile in force; null when there is no profile. */
    val profileId: String?,
    val kind: ScheduleKind,
    /** When this choice began: the window's or override's start; null for the manual pick. */
    val start: Instant?,
    /** When it ends by itself: the window's or override's end; null when open-ended. */
    val until: Instant?,
)
