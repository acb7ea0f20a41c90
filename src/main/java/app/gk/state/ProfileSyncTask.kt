/*
 * Forwards every snapshot from the store's snapshots flow to the view model's onFreshSnapshot,
 * suspending while collection lasts.
 */
package app.gk.state

import app.offer2.LiveSnapshotStore

class ProfileSyncTask(
    private val source: LiveSnapshotStore,
    private val state: GkViewModel,
) {
    suspend fun run() {
        val owner = state
        source.snapshots.collect {
            owner.onFreshSnapshot(it)
        }
    }
}
