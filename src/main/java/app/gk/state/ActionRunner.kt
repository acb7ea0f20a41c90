/*
 * Delegates to refreshFrom with the given client, adding no handling of its own.
 */
package app.gk.state

import app.data.ApiClient

private suspend fun GkViewModel.actionRunner(repository: ApiClient) {
    refreshFrom(repository)
}
