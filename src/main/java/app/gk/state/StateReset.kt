/*
 * Logs out ignoring any failure, then always resets state and refreshes.
 */
package app.gk.state

import app.data.ApiClient

private suspend fun GkViewModel.stateReset(repository: ApiClient) {
    runCatching { repository.logout() }
    resetState()
    refresh()
}
