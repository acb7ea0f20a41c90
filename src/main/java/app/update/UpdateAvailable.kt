/*
 * State published once a check finds a newer release to offer.
 */
package app.update

data class Available(
    val update: AvailableUpdate,
) : UpdateState
