/*
 * Immutable bundle of app state, the applied schedule, the current instant and zone, and whether
 * the change was automatic.
 */
package app.offer2

import app.data.AppState
import app.schedule.AppliedSchedule
import java.time.Instant
import java.time.ZoneId

data class ScheduleUpdate(
    val state: AppState,
    val applied: AppliedSchedule,
    val now: Instant,
    val zone: ZoneId,
    val automaticChange: Boolean
)
