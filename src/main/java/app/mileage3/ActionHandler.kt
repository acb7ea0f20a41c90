/*
 * Dispatches one untyped argument by mode, casting both target and argument to the types that mode
 * expects. A wrong type for the mode throws ClassCastException. Mode 2 returns a distance in
 * seconds and every other mode returns Unit.
 */
package app.mileage3

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.location2.LocalCity
import app.rules.TimeField
import app.rules.TimeTarget
import java.time.Instant
import java.time.ZoneId
import kotlin.math.abs

/**
 * Single-argument callback whose behaviour depends on [mode]:
 * 0 stores a checkbox value, 1 stores a [TimeTarget], 2 measures how far a
 * city's UTC offset is from [index] seconds, anything else forwards a
 * shortened uri list.
 */
class ActionHandler(
    val target: Any?,
    val index: Int,
    val mode: Int,
) : Function1<Any?, Any?> {

    /**
     * Takes the index first and then hands the same values to the primary constructor, so both
     * call forms build identical handlers.
     */
    constructor(index: Int, target: Any?, mode: Int) : this(target, index, mode)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p0: Any?): Any? {
        when (mode) {
            0 -> (target as SnapshotStateList<Boolean>)[index] = p0 as Boolean
            1 -> (target as MutableState<TimeTarget?>).value =
                TimeTarget(index, p0 as TimeField)
            2 -> {
                val instant = target as Instant
                val entry = p0 as IndexedValue<*>
                // Falls back to the reference offset when the zone id can't be resolved.
                val offset = runCatching {
                    ZoneId.of((entry.value as LocalCity).zoneId)
                        .rules
                        .getOffset(instant)
                        .totalSeconds
                }.getOrElse { index }
                // The result is never negative: with index 3600 and a city offset of 7200 seconds,
                // the result is 3600.
                return abs(offset - index)
            }
            else -> {
                val uris = p0 as List<*>
                // An empty list skips the call, so the target sees only non-empty lists.
                if (uris.isNotEmpty()) {
                    (target as Function1<List<*>, Any?>)
                        .invoke(uris.take(index))
                }
            }
        }
        return Unit
    }
}
