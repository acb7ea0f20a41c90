/*
 * Loads a saved draft into a sheet that is still preparing, and falls back to an empty editable
 * form when the load does not finish in time. The load runs as an async child of the store's scope
 * and is awaited under the store's timeout. On timeout it is cancelled. A single atomic state
 * update then applies the result.
 */
package app.support2

import kotlinx.coroutines.async
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withTimeoutOrNull

class DraftPrefillJob(
    private val store: TicketFormStore,
    private val draftId: String,
) {
    suspend fun run() {
        val prefill = store.scope.async { store.repository.loadPrefill(draftId) }
        val draft = withTimeoutOrNull(store.timeout.toMillis()) {
            prefill.await()
        }
        // A null here means the timeout expired, and that case takes the FAILED path below.
        if (draft == null) {
            prefill.cancel()
        }
        store.state.update { state ->
            if (state == null || state.mode != TicketSheetMode.PREPARING) return@update state
            if (draft == null) return@update state.copy(mode = TicketSheetMode.EDITING, prefillState = PrefillState.FAILED)
            state.copy(
                mode = TicketSheetMode.EDITING,
                subject = draft.subject.take(state.subjectMaxLength),
                topic = if (state.topicLocked) state.topic else draft.topic,
                topicLocked = state.topicLocked || draft.topicLocked,
                platform = draft.platform,
                description = draft.description,
                limit = draft.transcriptMessages.takeIf { it > 0 } ?: state.limit,
                prefillState = PrefillState.PREFILLED,
            )
        }
    }
}
