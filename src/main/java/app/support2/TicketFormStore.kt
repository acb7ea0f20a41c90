/*
 * Holds the support ticket sheet as a nullable state flow, where null means no sheet is open. It
 * also holds a cache of uploaded attachments keyed by capture title and the uploader that fills
 * that cache. start and restoreConfig seed the state from server config, and reset clears it.
 * Edits go through updateEditing, which applies them only while the sheet is editing and not
 * submitted. Seeding and resetting first cancel any pending job and clear the cache, so earlier
 * uploads cannot leak into a new sheet.
 */
package app.support2

import android.net.Uri
import app.data.remote.SupportAttachmentDto
import app.data.remote.SupportConfigDto
import app.data.remote.TicketThreadDto
import app.data.remote.TicketTopic
import app.offers.Platform
import app.push.CaptureSource
import app.push.SupportApi
import app.upload.CaptureUploader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.time.Duration

class TicketFormStore(
    val repository: SupportApi,
    captureSource: CaptureSource,
    val scope: CoroutineScope,
    val timeout: Duration,
    val onSent: (TicketThreadDto) -> Unit,
) {
    val state = MutableStateFlow<TicketSheetState?>(null)
    /**
     * This cache, keyed by capture id, is filled by the uploader callback and by the submit job. It
     * is cleared on reset,
     * on reconfigure and after a successful send.
     */
    val uploadCache = LinkedHashMap<String, SupportAttachmentDto>()
    val uploader = CaptureUploader(
        source = captureSource,
        api = repository,
        scope = scope,
        captures = { state.value?.captures.orEmpty() },
        update = { transform -> state.update { it?.copy(captures = transform(it.captures)) } },
        onRejected = { state.update { it?.copy(attachmentError = true) } },
        onUploaded = { key, attachment -> uploadCache[key] = attachment },
    )

    /** Whether the user lets the assistant read their data (from the support settings). */
    var aiDataAccess = false

    /**
     * Sources beyond the remaining capture slots are dropped and flagged as oversized. For
     * example, 3 sources with 2 free slots sets oversized and enqueues the first 2.
     */
    fun addCaptures(sources: List<Uri>) {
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
        uploader.enqueue(sources.take(current.remainingCaptureSlots()))
    }

    fun reset() {
        pendingJob?.cancel()
        uploadCache.clear()
        uploader.clear()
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
        uploader.clear()
        val seeded = prefill.copy(
            maxOpenTickets = config.maxOpenTickets,
            subjectMaxLength = config.subjectMaxLength,
            descriptionMaxLength = config.descriptionMaxLength,
            max = config.maxAttachments.coerceAtMost(3),
            priority = config.priority,
            responseDeadlineHours = config.firstResponseTargetHours,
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
                    if (capture.status == CaptureStatus.UPLOADING || capture.status == CaptureStatus.FAILED) {
                        capture.copy(status = CaptureStatus.READY)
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

    // Form edits; each clears the send error, as the user is changing what failed.

    fun onSubject(subject: String) = updateEditing({ copy(subject = subject.take(subjectMaxLength)) }, true)

    fun onTopic(topic: TicketTopic) = updateEditing({ if (topicLocked) this else copy(topic = topic) }, true)

    /** Picks [platform] for the ticket, or clears it when it is already picked. */
    fun onPlatform(platform: Platform) =
        updateEditing({ copy(platform = if (this.platform == platform.name) null else platform.name) }, true)

    fun onDescription(description: String) = updateEditing({ copy(description = description) }, true)

    fun toggleTranscript() = updateEditing({ copy(includeTranscript = !includeTranscript) }, false)

    fun openCaptureSheet() = updateEditing({ copy(captureSheetOpen = remainingCaptureSlots() > 0) }, false)

    fun closeCaptureSheet() {
        state.update { it?.copy(captureSheetOpen = false) }
    }

    fun removeCapture(id: String) {
        uploadCache.remove(id)
        uploader.remove(id)
    }

    /**
     * Sends the form with [diagnostics] (the device line) when subject and description are filled
     * and the description fits; otherwise the missing fields are shown.
     */
    fun submit(diagnostics: String) {
        val value = state.value ?: return
        if (!value.canSend()) return
        if (value.subject.isNotBlank() && value.description.isNotBlank() && value.description.length <= value.descriptionMaxLength) {
            // SENDING is set and the error hidden before launch, and the job gets the snapshot read
            // above, not later edits.
            state.update { it?.copy(mode = TicketSheetMode.SENDING, error = false, showValidation = false) }
            pendingJob = scope.launch { TicketSubmitJob(value, this@TicketFormStore, diagnostics).run() }
        } else {
            state.update { it?.copy(showValidation = true) }
        }
    }

    /**
     * While SENDING nothing happens. An untouched form, or one already SENT or at LIMIT, closes at
     * once; a changed form asks first.
     */
    fun requestDismiss() {
        val value = state.value ?: return
        if (value.mode == TicketSheetMode.SENDING) return
        if (!value.hasChanges || value.mode == TicketSheetMode.SENT || value.mode == TicketSheetMode.LIMIT) {
            close()
        } else {
            state.update { it?.copy(showDiscardDialog = true) }
        }
    }

    fun close() = reset()

    fun keepEditing() {
        state.update { it?.copy(showDiscardDialog = false) }
    }
}
