/*
 * The bubble's own gestures, handed from the overlay controller to the bubble composable: a tap,
 * a long press, the start of a drag, each drag step (dx, dy in pixels since the drag start) and
 * the end of a drag.
 */
package app.bubble2

class PanelCallbacks(
    /** A tap on the bubble: shows or hides the panel. */
    val onInvalidate: () -> Unit,
    /** A long press on the bubble: hides it until the next session. */
    val onGestureStart: () -> Unit,
    /** A drag starts. */
    val onChat: () -> Unit,
    /** The drag moved by (dx, dy) pixels from its start. */
    val onDrag: (Float, Float) -> Any?,
    /** The drag ended. */
    val onChatBack: () -> Unit,
)
