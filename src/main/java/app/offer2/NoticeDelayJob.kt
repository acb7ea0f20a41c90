/*
 * Schedules one wake-up for the schedule loop: it suspends for the gap between two instants plus
 * the timer's margin, then pushes a tick into the event channel that ScheduleSyncFlow reads.
 */
package app.offer2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.delay
import java.time.Duration
import java.time.Instant

/** Waits from [start] until [end] plus the timer's margin, then sends a [Tick] into [sink]. */
internal suspend fun CoroutineScope.noticeDelayJob(start: Instant, end: Instant, timer: BoundaryTimer, sink: SendChannel<Any>) {
    // Example: start 10:00:00, end 10:00:30, margin 500 ms gives 30500 ms; an end already 2 s in
    // the past gives -1500, clamped to 0, so the tick goes out at once.
    val wait = Duration.between(start, end).plus(timer.boundaryMargin).toMillis().coerceAtLeast(0L)
    // delay is cancellable, so when the loop cancels this job before the wait ends, no tick is
    // sent.
    delay(wait)
    sink.send(Tick)
}
