/*
 * Stores a warning for the URL, stamped with the current clock instant.
 */
package app.bubble

import kotlinx.coroutines.launch

internal fun BubbleCoordinator.openUrl(url: String) {
    scope.launch {
        store.emitState {
            it.warning(url, clock.instant())
        }
    }
}
