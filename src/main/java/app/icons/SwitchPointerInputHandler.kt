/*
 * Turns a horizontal drag into a switch change. The net displacement of the gesture picks the new
 * enabled value, and the end of the drag clears the source value and the pressed flag.
 */
package app.icons

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

private class SwitchPointerInputHandler(
    private val source: MutableFloatState,
    private val pressed: MutableState<Boolean>,
    private val enabled: MutableState<Boolean>,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // Horizontal distance dragged during the current gesture.
        var dragTotal = 0f
        detectHorizontalDragGestures(
            onDragStart = { dragTotal = 0f },
            onDragEnd = {
                source.floatValue = 0f
                if (dragTotal != 0f) {
                    // A net rightward drag enables and a leftward one disables. A drag that nets
                    // exactly 0, such as +30 then -30, leaves enabled unchanged.
                    enabled.value = dragTotal > 0f
                }
                pressed.value = false
            },
            onDragCancel = {
                source.floatValue = 0f
                pressed.value = false
            },
            onHorizontalDrag = { _, dragAmount -> dragTotal += dragAmount },
        )
    }
}
