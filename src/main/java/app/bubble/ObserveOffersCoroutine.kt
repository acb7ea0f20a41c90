/*
 * Runs the bubble's render loop as one suspending call. Each schedule update from the timer is
 * handed to the dispatcher through onSchedule before it joins a frame. After that, a change in any
 * input, whether a settings snapshot, earnings or the scene, yields a new frame holding the latest
 * value of every input.
 */
package app.bubble

import app.data.startHours
import app.offer2.ScheduleUpdate
import app.offer2.timeChangeEvents
import app.schedule.earningsFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

/**
 * Restores the saved bubble position, then renders every frame combined from schedule updates,
 * live snapshots, earnings and the bubble scene.
 */
internal suspend fun BubbleCoordinator.observeOffers() {
    // The saved position wins, and the configured default is used only when load returns null;
    // this happens before any frame is rendered.
    position = positions.load() ?: bubbleConfig.defaultPosition
    val earnings =
        earningsFlow(
            startHours = store.observe().startHours().distinctUntilChanged(),
            refreshes = refreshes,
            clock = clock,
            observeOffersSince = activity::observeOffersSince,
        )
    // Null until the first schedule update arrives.
    val updates =
        timer.observe(store.observe(), timeChangeEvents(service))
            .onEach(this::onSchedule)
            .map<ScheduleUpdate, ScheduleUpdate?> { it }
            .onStart { emit(null) }
    // combine waits until every input has emitted once, so the leading null lets frames render
    // before the first schedule update; collect suspends the caller for as long as the combined
    // flow runs.
    combine(updates, settings.snapshots, earnings, uiState) { update, live, earned, scene ->
            Frame(update?.state, live, earned, scene, update)
        }
        .collect { frame -> bubbleWindow.render(frame) }
}
