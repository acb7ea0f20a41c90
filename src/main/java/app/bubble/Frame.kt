/*
 * Bundles one render's inputs; state is taken from update, so it is null while update is null.
 */
package app.bubble

import app.data.AppState
import app.offer2.LiveSnapshot
import app.offer2.ScheduleUpdate

internal data class Frame(
    val state: AppState?,
    val live: LiveSnapshot,
    val earnings: Double,
    val scene: BubbleScene,
    val update: ScheduleUpdate?,
)
