/*
 * Sends a reply on a ticket from a frozen TicketState snapshot. It waits for every ready capture's
 * upload and stops with an error if any upload gave no attachment. Otherwise it posts the draft
 * with the attachments. On success it applies the returned thread under the view model's mutex,
 * drops the uploaded captures from the uploader and clears the draft. On failure it shows the
 * error.
 */
package app.support2

import app.data.remote.ApiException
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.withLock

class SubmitTicketLambda(
    private val snapshot: TicketState,
    private val viewModel: SourcesViewModel,
) {
    suspend operator fun invoke() {
        // Upload all ready captures; the message is only posted when every one of them succeeded
        val attachments = snapshot.readyCaptures().mapNotNull { capture ->
            viewModel.uploader.awaitResult(capture.id)?.let { attachment -> capture.id to attachment }
        }
        // awaitUpload returning null drops that capture in mapNotNull, so fewer pairs than ready
        // captures means some upload failed.
        if (attachments.size < snapshot.readyCaptures().size) {
            viewModel.showError(2131887369)
            return
        }
        runCatching {
            viewModel.repository.postMessageToTicket(
                viewModel.trackNumber,
                snapshot.draft,
                attachments.map { it.second },
            )
        }.onSuccess { thread ->
            viewModel.mutex.withLock {
                viewModel.applyResult(thread)
            }
            for ((id, _) in attachments) {
                viewModel.uploader.remove(id)
            }
            // Clear the draft only if it was not edited while sending
            viewModel.state.update { current ->
                current.copy(
                    draft = if (current.draft == snapshot.draft) "" else current.draft,
                    sending = false,
                )
            }
        }.onFailure { error ->
            viewModel.showError(error.errorMessageRes())
            if (error is ApiException.HttpException && error.responseBody == "ticket_resolved") {
                // The reload is wrapped so a failing refresh cannot escape the failure handler.
                runCatching { viewModel.refreshSources() }
            }
        }
    }
}
