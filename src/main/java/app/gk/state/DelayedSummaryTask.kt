/*
 * Works like the delayed fetch, but is gated on an auth client instead of a stream key.
 */
package app.gk.state

import app.constraints.RuleSyncStep
import app.data.MappingFlow

class DelayedSummaryTask(
    private val controller: GkViewModel,
) {
    suspend fun run() {
        // If the client is null, run returns at once without collecting anything.
        val client = controller.authClient
        if (client != null) {
            val stream = o6.W_2.i(S.b_2.x(ProviderFactory(controller, 1)))
            // Wait for 1.5 s of quiet before handing the latest value on
            o6.W_2.h(MappingFlow(stream, 6), 1500L).collect(RuleSyncStep(16, controller, client))
        }
    }
}
