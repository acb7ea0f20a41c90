/*
 * Asynchronously stores the given service mode (the bubble's pause and resume) in the stored state.
 */
package app.bubble

import app.gk.state.ServiceMode
import kotlinx.coroutines.launch

internal fun BubbleCoordinator.loadSource(source: ServiceMode) {
    scope.launch {
        store.emitState {
            it.copy(serviceState = source)
        }
    }
}
