/*
 * The rules behind the profile editor's schedule: the window a new one starts with, the windows an
 * edited profile opens with, the check of its name against the other profiles' names, and the
 * overlaps of its windows with the schedules of the other profiles. A window whose end is not
 * after its start runs into the next day, as the editor's summary says.
 */
package app.rules

import app.offers.RuleProfile
import app.offers.TimeWindow
import java.time.DayOfWeek
import java.time.LocalTime

/** Why a profile name can't be saved. */
enum class ProfileNameError {
    BLANK,
    TOO_LONG,
    TAKEN,
}

/** One day of an edited window that overlaps a window of another profile. */
data class ScheduleConflict(
    /** Index of the edited window in its list. */
    val windowIndex: Int,
    /** The day of the edited window the overlap starts on. */
    val day: DayOfWeek,
    val otherProfileId: String,
    /** The day, start and end of the other profile's window. */
    val otherDay: DayOfWeek,
    val otherStart: LocalTime,
    val otherEnd: LocalTime,
)

/** Longest profile name the editor accepts. */
const val MAX_PROFILE_NAME = 40

/** The window a new one starts with: weekdays, 17:00 to 23:00. */
fun defaultTimeWindow(): TimeWindow = TimeWindow(TimeWindow.weekdays, TimeWindow.defaultStart, TimeWindow.defaultEnd)

/** The windows the editor opens with: the profile's own, none for a manual profile. */
fun scheduleWindowsOf(profile: RuleProfile): List<TimeWindow> = profile.schedule?.windows.orEmpty()

/**
 * Null when [name] may be saved: not blank, at most [MAX_PROFILE_NAME] characters and, trimmed and
 * ignoring case, none of [otherNames].
 */
fun validateProfileName(name: String, otherNames: List<String>): ProfileNameError? {
    val trimmed = name.trim()
    return when {
        trimmed.isEmpty() -> ProfileNameError.BLANK
        trimmed.length > MAX_PROFILE_NAME -> ProfileNameError.TOO_LONG
        otherNames.any { it.trim().equals(trimmed, ignoreCase = true) } -> ProfileNameError.TAKEN
        else -> null
    }
}

/**
 * The overlaps of [draft]'s windows with the windows of the other enabled, scheduled profiles in
 * [profiles] (the draft's own id is skipped): one conflict per edited window and day, naming the
 * first window of another profile it overlaps.
 */
fun findScheduleConflicts(draft: RuleProfile, profiles: List<RuleProfile>): List<ScheduleConflict> {
    val windows = draft.schedule?.windows ?: return emptyList()
    val others = profiles.filter { it.id != draft.id && it.enabled && it.schedule != null }
    val conflicts = ArrayList<ScheduleConflict>()
    windows.forEachIndexed { index, window ->
        for (day in window.days.sorted()) {
            val span = weekSpan(day, window)
            val hit = others.firstNotNullOfOrNull { other ->
                other.schedule!!.windows.firstNotNullOfOrNull { w ->
                    w.days.sorted().firstOrNull { d -> overlaps(span, weekSpan(d, w)) }?.let { d ->
                        ScheduleConflict(index, day, other.id, d, w.start, w.end)
                    }
                }
            }
            if (hit != null) conflicts += hit
        }
    }
    return conflicts
}

private const val MINUTES_PER_DAY = 24 * 60
private const val MINUTES_PER_WEEK = 7 * MINUTES_PER_DAY

/** Minutes from Monday 00:00 where the window starts on [day], and where it ends. */
private fun weekSpan(day: DayOfWeek, window: TimeWindow): Pair<Int, Int> {
    val start = (day.value - 1) * MINUTES_PER_DAY + window.start.toSecondOfDay() / 60
    var length = (window.end.toSecondOfDay() - window.start.toSecondOfDay()) / 60
    if (length <= 0) length += MINUTES_PER_DAY
    return start to start + length
}

/** Whether two spans overlap on the weekly circle (a Sunday night window runs into Monday). */
private fun overlaps(a: Pair<Int, Int>, b: Pair<Int, Int>): Boolean =
    listOf(-MINUTES_PER_WEEK, 0, MINUTES_PER_WEEK).any { shift ->
        a.first < b.second + shift && b.first + shift < a.second
    }
