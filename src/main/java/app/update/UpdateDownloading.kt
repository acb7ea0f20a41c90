/*
 * State published after every downloaded chunk while an update is being fetched.
 */
package app.update

data class Downloading(
    val update: AvailableUpdate,
    /** 0f..1f, or null while the server didn't report a content length. */
    val progress: Float?,
) : UpdateState
