/*
 * Launches a store update that boots the state with the given session starts and ends.
 */
package app.bubble

import app.offers.ConsentType
import kotlinx.coroutines.launch

internal fun BubbleCoordinator.applyUpdate(update: ConsentType) {
    scope.launch {
        store.emitState {
            it.boot(
                sessionStarts = update.starts,
                sessionEnds = update.ends,
            )
        }
    }
}
