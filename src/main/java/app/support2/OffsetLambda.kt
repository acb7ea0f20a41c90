/*
 * Uses one float state as the source for two callbacks: one accumulates drag deltas into it, the
 * other reads it back as a rounded vertical IntOffset.
 */
package app.support2

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt

/**
 * Callbacks backed by a float state: kind 0 adds a drag delta (never below zero),
 * any other kind returns the state as a vertical offset.
 */
class OffsetLambda(val state: MutableFloatState, val kind: Int) : (Any?) -> Any {
    override fun invoke(o: Any?): Any {
        return when (kind) {
            0 -> {
                val delta = o as Float
                val f = state.floatValue + delta
                // Clamps at zero, so a state of 10 with a delta of -15 becomes 0.
                state.floatValue = if (f < 0.0f) 0.0f else f
                Unit
            }
            else -> IntOffset(0, state.floatValue.roundToInt())
        }
    }
}
