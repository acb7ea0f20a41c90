/*
 * Today's earnings as the bubble shows them: the earnings of the offers accepted since the current
 * work day began. A work day starts at the stored start hour (4 means 04:00 to 04:00 the next
 * day), so a new day begins at that hour. The total is re-read when the start hour changes, when
 * a new work day begins, and on every value of refreshes.
 */
package app.schedule

import java.time.Clock
import java.time.Duration
import java.time.Instant
import java.time.ZoneId
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow

@OptIn(ExperimentalCoroutinesApi::class)
fun earningsFlow(
    startHours: Flow<Int>,
    refreshes: Flow<Long>,
    clock: Clock,
    observeOffersSince: (Instant) -> Flow<Double>,
): Flow<Double> =
    combine(startHours.flatMapLatest { hours -> workDayStarts(clock, hours) }, refreshes) { start, _ -> start }
        .flatMapLatest { start -> observeOffersSince(start) }

/** The start of the current work day, then the start of each next one as it begins. */
private fun workDayStarts(clock: Clock, startHour: Int): Flow<Instant> = flow {
    while (true) {
        val now = clock.instant()
        val start = workDayStart(now, clock.zone, startHour)
        emit(start)
        val next = workDayStart(start.atZone(clock.zone).plusDays(1).plusHours(1).toInstant(), clock.zone, startHour)
        // A boundary already passed (a slow collector) gives a 1 ms wait, after which the clock is
        // read again.
        delay(Duration.between(clock.instant(), next).toMillis().coerceAtLeast(1))
    }
}

/** When the work day holding [now] began: today at [startHour], or yesterday before that hour. */
internal fun workDayStart(now: Instant, zone: ZoneId, startHour: Int): Instant {
    val hour = startHour.coerceIn(0, 23)
    val local = now.atZone(zone)
    val date = if (local.hour < hour) local.toLocalDate().minusDays(1) else local.toLocalDate()
    return date.atTime(hour, 0).atZone(zone).toInstant()
}
