/*
 * Persists the current snapshot() to store, suspending until the save returns.
 */
package app.gk.state

private suspend fun GkViewModel.sourceReloader() {
    store.applyUpdate(snapshot())
}
