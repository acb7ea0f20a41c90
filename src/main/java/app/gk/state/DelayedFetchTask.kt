/*
 * Passes a stream built from the view model through a 1.5-second quiet wait into a sync step, but
 * only when a stream key exists.
 */
package app.gk.state

import androidx.compose.runtime.snapshotFlow
import app.constraints.RuleSyncStep
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged

class DelayedFetchTask(
    private val controller: GkViewModel,
) {
    @OptIn(FlowPreview::class)
    suspend fun run() {
        // The key is read once here, so later changes to streamKey never reach this collection.
        val token = controller.ruleSync
        if (token != null) {
            // Without the version: the server's answer bumps it, which is no edit to send again.
            val stream = snapshotFlow { controller.ruleSetRequest().withoutBaseVersion() }.distinctUntilChanged()
            // Wait for 1.5 s of quiet before handing the latest value on
            stream.debounce(1500L).collect(RuleSyncStep(17, controller, token))
        }
    }
}
