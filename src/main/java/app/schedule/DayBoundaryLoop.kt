/*
 * Emits the current work day from the clock, then suspends until the next work day starts and
 * repeats forever. A collector therefore gets one value per work day, and cancelling the
 * collecting coroutine ends the loop at its delay.
 */
package app.schedule

import app.mileage.workDate
import app.mileage.workStartInstant
import java.time.Clock
import java.time.Duration
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

/**
 * Бесконечная лента рабочих дней: эмитит текущий рабочий день по часам
 * [clock], затем ждёт до начала следующего рабочего дня (не меньше 1 мс)
 * и повторяет.
 */
internal class DayBoundaryLoop(
    private val clock: Clock,
    private val startHours: Int,
) {
    suspend fun create(collector: FlowCollector<WorkDay>) {
        while (true) {
            val now = clock.instant()
            val today = workDate(now, clock.zone, startHours)
            collector.emit(
                WorkDay(
                    startHours,
                    today,
                    clock.zone,
                ),
            )
            val zone = clock.zone
            // The next boundary is taken from the same now as the emitted day, so the wait always
            // targets the day after the one just sent.
            val nextStart = workStartInstant(startHours, workDate(now, zone, startHours).plusDays(1), zone)
            val delayMs = Duration.between(now, nextStart).toMillis()
            // If the boundary has already passed, for example after a slow emit, the negative gap
            // becomes a 1 ms wait. The loop then re-reads the clock and emits the new day.
            delay(delayMs.coerceAtLeast(1))
        }
    }
}
