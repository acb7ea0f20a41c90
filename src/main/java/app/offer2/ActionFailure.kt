package app.offer2

import app.extract.CaptureSession
import app.extract.ScreenNode

/** One request's action failure: the action, the step, the screen it landed on. */
data class ActionFailure(
    val action: CaptureSession,
    val step: Int,
    val screen: ScreenNode?,
    /** The request is gone. */
    val requestGone: Boolean = false,
    /** The request is already in the target state. */
    val alreadyDone: Boolean = false,
)
