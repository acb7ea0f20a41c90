/*
 * State set once the APK is verified, just before the installer launches.
 */
package app.update

data class Ready(
    val update: AvailableUpdate,
) : UpdateState
