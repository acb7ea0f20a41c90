/*
 * Stores the profile picked in the bubble (the given id), stamped with the current clock instant.
 */
package app.bubble

import java.time.ZoneId
import kotlinx.coroutines.launch

internal fun BubbleCoordinator.openUrl(url: String) {
    scope.launch {
        store.emitState {
            ScheduleStates.profileSelected(it, url, clock.instant(), ZoneId.systemDefault())
        }
    }
}
