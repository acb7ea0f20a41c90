/*
 * Saves the bubble position on the coordinator's scope without blocking the caller.
 */
package app.bubble

import kotlinx.coroutines.launch

internal fun BubbleCoordinator.setPosition(position: BubblePosition) {
    scope.launch {
        positions.save(position)
    }
}
