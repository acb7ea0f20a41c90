/*
 * The bubble's changes to the stored profile choice, and the schedule line it shows. A profile
 * picked in the bubble while a scheduled window runs overrides the schedule until that window
 * ends (picking the scheduled profile itself ends the override); picked with no window running,
 * it becomes the profile last picked by hand. Resuming the schedule ends an override.
 */
package app.bubble

import app.bubble2.BubbleSchedule
import app.data.AppState
import app.data.ManualOverrideState
import app.schedule.AppliedSchedule
import app.schedule.ScheduleKind
import app.schedule.ui.toDisplayTrip
import java.time.Instant
import java.time.ZoneId

internal object ScheduleStates {
    /** Ends a manual override, so the schedule decides the profile again. */
    fun scheduleResumed(state: AppState): AppState = state.copy(manualOverride = null)

    /**
     * Switches to [profileId] by hand. An unknown or disabled profile leaves [state] as it is.
     */
    fun profileSelected(state: AppState, profileId: String, now: Instant, zone: ZoneId): AppState {
        if (state.profiles.none { it.id == profileId && it.enabled }) return state
        val scheduled = state.toDisplayTrip(zone).copy(override = null).at(now)
        val until = scheduled.until
        return if (scheduled.kind == ScheduleKind.SCHEDULE && until != null) {
            if (scheduled.profileId == profileId) state.copy(manualOverride = null)
            else state.copy(manualOverride = ManualOverrideState(profileId, until.epochSecond))
        } else {
            state.copy(lastManualProfileId = profileId, manualOverride = null)
        }
    }

    /**
     * The schedule line of the panel for the choice [applied]: its kind and, for a window or an
     * override, its end in [zone]; null when no enabled profile has a schedule.
     */
    fun bubbleSchedule(state: AppState, applied: AppliedSchedule, zone: ZoneId): BubbleSchedule? {
        if (state.profiles.none { it.enabled && !it.schedule?.windows.isNullOrEmpty() }) return null
        return BubbleSchedule(applied.kind, applied.until?.atZone(zone)?.toLocalTime())
    }
}
