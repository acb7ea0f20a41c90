/*
 * Where the in-app update stands: Idle until a check finds a newer release, then Available,
 * Downloading with its progress, Ready to install, or Failed with the reason.
 */
package app.update

sealed interface UpdateState {
    data object Idle : UpdateState
}
