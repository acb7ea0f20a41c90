/*
 * Runs the single loop behind BoundaryTimer.observe. State changes, source events and its own
 * timer ticks are all sent into one channel and handled one at a time. For each event it
 * recomputes the trip at the current instant and emits a ScheduleUpdate to the producer scope. It
 * then replaces the one pending delay job with a new one aimed at the next boundary.
 */
package app.offer2

import app.data.AppState
import app.schedule.AppliedSchedule
import app.schedule.ui.toDisplayTrip
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Merges state changes and ticks into a single in-order event stream and recomputes the schedule
 * whenever either arrives. A state change always emits; a tick emits only when the schedule changed,
 * and such a change is flagged as automatic. After each event a one-shot tick is scheduled for the
 * next instant at which the schedule changes.
 */
internal class ScheduleSyncFlow(
    private val timer: BoundaryTimer,
    private val states: Flow<AppState>,
    private val source: Flow<Any>,
) {
    suspend fun run(scope: ProducerScope<ScheduleUpdate>) {
        // Unlimited capacity means the two collectors and the delay job never suspend on send, and
        // the for loop sees their events in arrival order.
        val events = Channel<Any>(Channel.UNLIMITED)
        // States are wrapped so the loop can tell a state change apart from ticks or raw source
        // events.
        scope.launch { states.collect { events.send(StateMessage(it)) } }
        scope.launch { source.collect { events.send(it) } }
        var state: AppState? = null
        var previous: AppliedSchedule? = null
        var job: Job? = null
        // The channel is never closed, so this loop runs until the producer scope is cancelled.
        for (message in events) {
            if (message is StateMessage) state = message.state
            // Until the first state arrives, ticks and source events are dropped without
            // scheduling anything.
            val current = state ?: continue
            val now = timer.clock.instant()
            val zone = timer.zoneProvider()
            val display = current.toDisplayTrip(zone)
            val trip = display.at(now)
            // The first result is never automatic, and neither is any state-driven one; a tick
            // counts as automatic only when the trip's start moved.
            val automatic = message !is StateMessage && previous != null && previous.start != trip.start
            if (trip != previous || message is StateMessage)
                scope.send(ScheduleUpdate(current, trip, now, zone, automatic))
            // Cancelling first keeps at most one pending tick, so stale ticks cannot pile up
            // across events.
            job?.cancel()
            // A null next boundary leaves no timer, so only the next state or source event wakes
            // the loop.
            job = display.next(now)?.let { next ->
                scope.launch { noticeDelayJob(now, next, timer, events) }
            }
            // Updated even when nothing was emitted, so the next comparison is against the latest
            // computed trip.
            previous = trip
        }
    }
}
