/*
 * Asynchronously applies ScheduleStates::scheduleResumed to the stored state.
 */
package app.bubble

import kotlinx.coroutines.launch

internal fun BubbleCoordinator.scheduleResume() {
    scope.launch {
        store.emitState(ScheduleStates::scheduleResumed)
    }
}
