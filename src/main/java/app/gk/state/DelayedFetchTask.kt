/*
 * Passes a stream built from the view model through a 1.5-second quiet wait into a sync step, but
 * only when a stream key exists.
 */
package app.gk.state

import app.constraints.RuleSyncStep
import app.data.MappingFlow
import app.vehicles2.ViewModelAction2

class DelayedFetchTask(
    private val controller: GkViewModel,
) {
    suspend fun run() {
        // The key is read once here, so later changes to streamKey never reach this collection.
        val token = controller.streamKey
        if (token != null) {
            val stream = o6.W_2.i(S.b_2.x(ViewModelAction2(controller, 28)))
            // Wait for 1.5 s of quiet before handing the latest value on
            o6.W_2.h(MappingFlow(stream, 6), 1500L).collect(RuleSyncStep(17, controller, token))
        }
    }
}
