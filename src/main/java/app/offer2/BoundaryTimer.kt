/*
 * Owns the clock, zone source and wake margin that the schedule loop reads, and exposes the loop
 * as a cold Flow. Each collection starts a fresh ScheduleSyncFlow with its own channel and timers.
 */
package app.offer2

import app.data.AppState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import java.time.Clock
import java.time.Duration
import java.time.ZoneId

/**
 * Turns state changes into [ScheduleUpdate]s and wakes once just after the next instant at which
 * the schedule changes, so the schedule stays current without a polling loop.
 */
class BoundaryTimer(
    val clock: Clock,
    /** Supplies the zone the schedule is evaluated in. */
    val zoneProvider: () -> ZoneId = { ZoneId.systemDefault() },
    /** Added to the wait before each wake so it lands after the boundary. */
    val boundaryMargin: Duration = DEFAULT_MARGIN,
) {
    /** Merges [states] and [source] into one event stream processed by [ScheduleSyncFlow]. */
    fun observe(states: Flow<AppState>, source: Flow<Any>): Flow<ScheduleUpdate> = channelFlow {
        // The channelFlow scope is passed in, so collectors and delay jobs launched by the loop
        // are cancelled when collection stops.
        ScheduleSyncFlow(this@BoundaryTimer, states, source).run(this)
    }

    private companion object {
        /**
         * 500 ms past each boundary means the wake-time recomputation already falls on the new
         * side of it.
         */
        val DEFAULT_MARGIN: Duration = Duration.ofMillis(500)
    }
}
