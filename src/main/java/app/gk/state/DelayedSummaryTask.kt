/*
 * Works like the delayed fetch, but is gated on an auth client instead of a stream key.
 */
package app.gk.state

import androidx.compose.runtime.snapshotFlow
import app.constraints.RuleSyncStep
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged

class DelayedSummaryTask(
    private val controller: GkViewModel,
) {
    @OptIn(FlowPreview::class)
    suspend fun run() {
        // If the client is null, run returns at once without collecting anything.
        val client = controller.authClient
        if (client != null) {
            val stream = snapshotFlow { controller.selectedPlatforms.toList() }.distinctUntilChanged()
            // Wait for 1.5 s of quiet before handing the latest value on
            stream.debounce(1500L).collect(RuleSyncStep(16, controller, client))
        }
    }
}
