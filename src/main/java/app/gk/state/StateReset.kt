/*
 * Logs out ignoring any failure, then always resets state and refreshes.
 */
package app.gk.state

import app.data.ApiClient

internal suspend fun GkViewModel.stateReset(repository: ApiClient) {
    runCatching { repository.restoreSession() }
    resetState()
    refresh()
}
