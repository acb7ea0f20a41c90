/*
 * Holds the support ticket sheet as a nullable state flow, where null means no sheet is open. It
 * also holds a cache of uploaded attachments keyed by capture title and the uploader that fills
 * that cache. start and restoreConfig seed the state from server config, and reset clears it.
 * Edits go through updateEditing, which applies them only while the sheet is editing and not
 * submitted. Seeding and resetting first cancel any pending job and clear the cache, so earlier
 * uploads cannot leak into a new sheet.
 */
package app.support2

import app.data.remote.CreateTicketResponse
import app.data.remote.SupportAttachmentDto
import app.data.remote.SupportConfigDto
import app.messaging.MessagingTask
import app.push.CaptureSource
import app.push.SupportApi
import app.scope.CloseableScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import java.time.Duration

class TicketFormStore(
    val repository: SupportApi,
    captureSource: CaptureSource,
    val scope: CloseableScope,
    val timeout: Duration,
    val onSent: (CreateTicketResponse) -> Unit,
) {
    val state = MutableStateFlow<TicketSheetState?>(null)
    /**
     * This cache is filled by the uploader callback and by the submit job. It is cleared on reset,
     * on reconfigure and after a successful send.
     */
    val uploadCache = LinkedHashMap<String, SupportAttachmentDto>()
    val uploader = MessagingTask(
        source = captureSource,
        capture = repository,
        scope = scope,
        onCapturesChanged = { captures -> updateEditing({ copy(captures = captures) }, false) },
        onUploaded = { key, attachment -> uploadCache[key] = attachment },
        failureCode = { it.message },
    )

    /**
     * Sources beyond the remaining capture slots are dropped and flagged as oversized. For
     * example, 3 sources with 2 free slots sets oversized and enqueues the first 2.
     */
    fun addSources(sources: List<Any>) {
        val current = state.value ?: return
        if (current.isSubmitted) return
        state.update {
            it?.copy(
                attachmentError = false,
                oversized = sources.size > it.remainingCaptureSlots(),
                descriptionPrefilled = false,
            )
        }
        // The slot count comes from the snapshot taken before the update, and the update above
        // does not change it.
        uploader.enqueueSources(sources.take(current.remainingCaptureSlots()), retryEnabled)
    }

    fun reset() {
        pendingJob?.cancel()
        uploadCache.clear()
        state.value = null
    }

    fun updateEditing(edit: TicketSheetState.() -> TicketSheetState, clearError: Boolean) {
        state.update { current ->
            if (current == null || current.isSubmitted || current.mode != TicketSheetMode.EDITING) return@update current
            val edited = current.edit()
            // Clearing the error also clears the prefilled-description flag.
            if (clearError) edited.copy(error = false, descriptionPrefilled = false) else edited
        }
    }

    fun restoreConfig(config: SupportConfigDto, prefill: TicketSheetState) {
        pendingJob?.cancel()
        uploadCache.clear()
        val seeded = prefill.copy(
            maxOpenTickets = config.maxOpenTickets,
            subjectMaxLength = config.subjectMaxLength,
            descriptionMaxLength = config.descriptionMaxLength,
            max = config.maxAttachments.coerceAtMost(3),
            responseDeadlineHours = config.responseDeadlineHours,
            enabled = config.enabled,
        )
        // A user already at the open-ticket maximum sees the LIMIT mode straight away instead of
        // the form.
        state.value = if (config.openTickets >= config.maxOpenTickets) {
            seeded.copy(mode = TicketSheetMode.LIMIT)
        } else {
            seeded
        }
    }

    fun start(config: SupportConfigDto, description: String) {
        val limitedDescription = description.take(config.descriptionMaxLength)
        // The prefilled flag looks at the untrimmed input, so any non-blank text counts even if it
        // is later shortened.
        val hasDescription = !description.isBlank()
        restoreConfig(
            config,
            TicketSheetState(description = limitedDescription, descriptionPrefilled = hasDescription),
        )
    }

    /**
     * Returns the sheet to editing with the error flag set. Captures that were uploading or had
     * failed become READY so they can be retried, and all other captures keep their mode.
     */
    fun markReadyForEdit() {
        state.update { current ->
            current?.copy(
                mode = TicketSheetMode.EDITING,
                captures = current.captures.map { capture ->
                    if (capture.mode == SupportMode.UPLOADING || capture.mode == SupportMode.FAILED) {
                        capture.copy(mode = SupportMode.READY)
                    } else {
                        capture
                    }
                },
                error = true,
            )
        }
    }

    val stateFlow = state.asStateFlow()
    var retryEnabled = false
    /**
     * reset and restoreConfig cancel this job before they replace the state.
     */
    var pendingJob: Job? = null
}
