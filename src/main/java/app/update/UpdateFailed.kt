/*
 * State for an update whose download, verification or install launch failed.
 */
package app.update

data class Failed(
    val update: AvailableUpdate,
    val failure: FailureReason,
) : UpdateState
