/*
 * Submits the ticket sheet. It collects one uploaded attachment per capture and builds the request
 * from the trimmed text, with diagnostics added if they fit. It then posts the request and maps
 * the outcome onto the store's state. Success clears the upload cache and moves the sheet to SENT.
 * The open-ticket limit error moves it to LIMIT. Any other failure, or a capture with no upload
 * result, returns the sheet to editing with its error flag set.
 */
package app.support2

import app.data.remote.ApiClient
import app.data.remote.ApiException
import app.data.remote.CreateTicketRequest
import app.data.remote.TicketThreadDto
import app.data.remote.SupportAttachmentDto
import kotlinx.coroutines.flow.update

class TicketSubmitJob(
    private val state: TicketSheetState,
    private val store: TicketFormStore,
    private val diagnostics: String,
) {
    suspend fun run() {
        val attachments = ArrayList<SupportAttachmentDto>()
        for (capture in state.captures) {
            // The cache keyed by capture title is checked first. Otherwise the job waits on the
            // uploader and stores the result, so a later submit does not wait again.
            val cached = store.uploadCache[capture.id]
                ?: store.uploader.awaitResult(capture.id)?.also { store.uploadCache[capture.id] = it }
            // A single missing upload aborts the whole submit before any request is sent.
            if (cached == null) {
                store.markReadyForEdit()
                return
            }
            attachments += cached
        }
        val subject = state.subject.trim()
        val typedDescription = state.description.trim()
        // Diagnostics are appended only while the combined text stays within the length limit.
        val appended = if (diagnostics.isBlank()) null else "$typedDescription\n\n$diagnostics"
        // For example, 900 typed characters plus 150 of diagnostics gives 900 + 2 + 150 = 1052.
        // With a limit of 1000, only the typed text is sent.
        val description = if (appended != null && appended.length <= state.descriptionMaxLength) appended else typedDescription
        val conversationId = state.conversationId
        // The transcript context is flagged only when a conversation exists and the user chose to
        // include it.
        val attachContext = conversationId != null && state.includeTranscript
        val request = CreateTicketRequest(
            subject = subject,
            topic = state.topic,
            platform = state.platform,
            description = description,
            attachments = attachments,
            fromConversationId = conversationId,
            includeTranscript = attachContext,
        )
        runCatching {
            store.repository.client.executeRequest(
                "POST",
                "/support/tickets",
                ApiClient.encodeBody(CreateTicketRequest.serializer(), request),
                TicketThreadDto.serializer(),
                true,
            )
        }.onSuccess { created ->
            store.uploadCache.clear()
            // The captures are emptied because their attachments now belong to the created ticket.
            store.state.update { current ->
                current?.copy(mode = TicketSheetMode.SENT, captures = emptyList(), ticket = created.ticket)
            }
            store.onSent(created)
        }.onFailure { exception ->
            val tooMany = exception is ApiException.HttpException && exception.responseBody == "too_many_open_tickets"
            if (tooMany) {
                store.state.update { current ->
                    current?.copy(
                        mode = TicketSheetMode.LIMIT,
                        captures = current.captures.map { it.copy(status = CaptureStatus.READY) },
                    )
                }
            } else {
                store.markReadyForEdit()
            }
        }
    }
}
