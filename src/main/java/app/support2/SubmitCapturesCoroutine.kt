/*
 * Sends the typed draft along with each ready capture that has an upload result. The first
 * successful send creates a conversation, and later sends post to it. All shared state lives on
 * the view model: its state flow, its mutex, its uploader and the stored conversation id, which
 * the first success fills in.
 */
package app.support2

import app.R
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.withLock

internal class SubmitCapturesCoroutine(
    private val state: ChatState,
    private val vm: ComposeViewModel,
) {
    suspend fun run() {
        val text = state.draft
        val attachments = state.readyCaptures.mapNotNull { capture ->
            vm.uploader.awaitResult(capture.id)?.let { capture.id to it }
        }
        // A ready capture with no upload result is left out of the send. For example, 3 ready
        // captures with only 2 uploaded gives true, so even a successful send still shows the
        // failure message.
        val hasUnsent = attachments.size < state.readyCaptures.size
        if (text.isBlank() && attachments.isEmpty()) {
            vm.state.update { it.copy(draft = text, sending = false, pending = null, error = R.string.support_send_failed) }
            return
        }
        val result = runCatching {
            val future = attachments.map { it.second }
            val conversationIdLocal = vm.conversationId
            if (conversationIdLocal == null) {
                vm.repository.createConversation(text, future)
            } else {
                vm.repository.postMessage(conversationIdLocal, text, future)
            }
        }
        result.fold(
            onSuccess = {
                vm.conversationId = it.conversation.id
                vm.mutex.withLock { vm.applyResponse(it) }
                attachments.forEach { vm.uploader.removeTask(it.first) }
                vm.state.update {
                    it.copy(sending = false, pending = null, error = if (hasUnsent) R.string.support_send_failed else null)
                }
            },
            onFailure = {
                vm.applyError(attachments.map { it.first }, it)
                vm.state.update { it.copy(draft = text) }
            },
        )
    }
}
