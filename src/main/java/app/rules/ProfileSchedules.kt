/*
 * The rules behind the profile editor's schedule: the window a new one starts with, the windows an
 * edited profile opens with, the check of its name against the other profiles' names, and the
 * overlaps of its windows with the schedules of the other profiles. A window whose end is not
 * after its start runs into the next day, as the editor's summary says.
 */
package app.rules

import app.offers.RuleProfile
import app.offers.TimeWindow
import app.ui.WeekSlotCalculator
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
    /** The day the overlap starts on, and its start and end. */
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
 * The overlaps of [draft]'s windows with the windows of the other enabled profiles in [profiles]
 * (the draft's own id is skipped), as WeekSlotCalculator finds them on the week's minutes.
 */
fun findScheduleConflicts(draft: RuleProfile, profiles: List<RuleProfile>): List<ScheduleConflict> =
    WeekSlotCalculator.findOverlaps(draft, profiles).map { slot ->
        ScheduleConflict(slot.itemIdx, slot.thisDay, slot.otherId, slot.otherDay, slot.start, slot.end)
    }
