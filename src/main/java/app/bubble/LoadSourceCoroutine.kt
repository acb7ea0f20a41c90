/*
 * Asynchronously records a loading failure for the given source in the stored state.
 */
package app.bubble

import app.gk.state.ServiceMode
import kotlinx.coroutines.launch

internal fun BubbleCoordinator.loadSource(source: ServiceMode) {
    scope.launch {
        store.emitState {
            it.loadingFailure(source)
        }
    }
}
