/*
 * Maps every ticket the store emits into screen state and passes each result to applyResult; run
 * suspends while the flow keeps emitting.
 */
package app.support2

import kotlinx.coroutines.flow.map

internal class CollectFlowCoroutine(
    private val viewModel: SourcesViewModel
) {
    suspend fun run() {
        viewModel.ticketStore.ticketFlow
            .map { ticket -> viewModel.toTicketState(ticket) }
            .collect { updated ->
                viewModel.applyResult(updated)
            }
    }
}
