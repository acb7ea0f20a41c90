/*
 * Keeps the compose screen's ChatState in a StateFlow, fed by an initial load, a periodic refresh,
 * the send action and attachment uploads. CaptureUploader and TicketFormStore report back through
 * the callbacks passed at construction, so their results land in the same state. Load and refresh
 * both hold uploadMutex, so a full load and an incremental refresh never overlap.
 */
package app.support2

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.remote.SupportThreadDto
import app.push.AttachmentSource
import app.push.CaptureSource
import app.push.SupportApi
import app.schedule.ui.ResultHelpers
import app.upload.CaptureUploader
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class ComposeViewModel(
    captureStore: CaptureSource,
    private val api: SupportApi,
    savedStateHandle: SavedStateHandle,
    private val config: SupportUiConfig,
) : ViewModel() {
    private var conversationId: String? = savedStateHandle.get<String>("conversationId")
    private val _ui: MutableStateFlow<ChatState>
    val ui: StateFlow<ChatState>

    init {
        // The saved draft is consumed once, trimmed and capped at 4000 characters
        val draft = savedStateHandle.remove<String>("draft")?.trim().orEmpty().take(4_000)
        _ui = MutableStateFlow(
            ChatState(
                loading = conversationId != null,
                draft = draft,
            ),
        )
        ui = _ui.asStateFlow()
    }

    private val uploadMutex = Mutex()
    private val captureUploader =
        CaptureUploader(captureStore, api, viewModelScope, ::applyResult, ::applyError, ::applyResponse)
    private val formPoller =
        TicketFormStore(api, captureStore, viewModelScope, config.formPollInterval, ::addSources)

    /**
     * Declared after uploadMutex and the helpers because properties and init blocks run in source
     * order, and the launched coroutines may start at once and use them.
     */
    init {
        // Initial load
        viewModelScope.launch { loadMessage() }
        viewModelScope.launch { pollLoop() }
    }

    suspend fun pollLoop() {
        // Runs until viewModelScope is cancelled at delay; each tick waits the full interval
        // first, so the first refresh comes one interval after start.
        while (true) {
            delay(config.pollInterval.toMillis())
            refreshState()
        }
    }

    fun send(onSent: (SupportThreadDto) -> Unit) {
        // The sending flag is set synchronously before launching, so a second call before the
        // request ends returns here instead of posting the draft twice.
        if (ui.value.sending) return
        _ui.update { it.copy(sending = true) }
        viewModelScope.launch {
            // Draft and captures are read after the flag is set; on failure the draft is kept so
            // the user can retry.
            val state = ui.value
            runCatching { api.sendMessage(conversationId, state.draft, state.captures) }
                .onSuccess { thread ->
                    applyResponse(thread)
                    _ui.update { it.copy(draft = "", sending = false) }
                    onSent(thread)
                }
                .onFailure { error ->
                    _ui.update { it.copy(sending = false, error = error.failure()) }
                }
        }
    }

    fun addSources(sources: List<AttachmentSource>) {
        _ui.update { it.copy(error = null, captureSheetOpen = false) }
        captureUploader.enqueue(sources, ui.value.compressUploads)
    }

    fun openSourceSheet() {
        // The sheet opens only when capture slots remain and canSend is false; otherwise this call
        // closes it.
        _ui.update { it.copy(captureSheetOpen = it.remainingCaptureSlots > 0 && !it.canSend) }
    }

    fun closeCaptureSheet() {
        _ui.update { it.copy(captureSheetOpen = false) }
    }

    // Internal

    private suspend fun loadMessage() {
        val id = conversationId ?: return
        uploadMutex.withLock {
            applyResponse(api.loadThread(id, null))
        }
    }

    suspend fun refreshState() {
        val id = conversationId ?: return
        uploadMutex.withLock {
            val current = ui.value
            if (current.conversation != null) {
                // Only fetch messages newer than the last one already shown
                val lastMessageId = current.messages.lastOrNull()?.id
                // Failures are ignored here; the next poll tick retries. An empty message list
                // gives a null id, which requests the whole thread.
                runCatching { api.loadThread(id, lastMessageId) }
                    .onSuccess { thread ->
                        _ui.update {
                            it.copy(
                                conversation = thread.conversation,
                                messages = ResultHelpers.mergeMessages(lastMessageId, it.messages, thread.messages),
                            )
                        }
                    }
            } else {
                runCatching { api.loadThread(id, null) }
                    .onSuccess { applyResponse(it) }
            }
        }
    }

    private fun applyResult(response: SupportThreadDto) {
        _ui.update { state ->
            val incomingById = response.messages.associateBy { it.id }
            // Replace known messages by their updated version, then append the new ones
            val updatedMessages = state.messages.map { existing -> incomingById[existing.id] ?: existing }
            // Example: shown [a, b] and incoming [b2, c], where b2 shares b's id, give [a, b2, c];
            // existing order is kept and new messages follow in response order.
            val addedMessages = response.messages.filter { incoming ->
                state.messages.none { it.id == incoming.id }
            }
            state.copy(
                conversation = response.conversation,
                messages = updatedMessages + addedMessages,
            )
        }
    }

    private fun applyError(failedIds: List<String>, error: Throwable) {
        _ui.update {
            it.copy(
                sending = false,
                error = error.failure(),
                captures = it.captures.map { capture ->
                    if (capture.id in failedIds) {
                        // Captures whose upload failed go back to READY with no failure, so they
                        // can be uploaded again.
                        capture.copy(
                            status = CaptureStatus.READY,
                            failure = null,
                        )
                    } else {
                        capture
                    }
                },
            )
        }
    }

    fun applyResponse(response: SupportThreadDto) {
        _ui.update {
            // Unlike applyResult, this replaces the whole message list and clears loading and any
            // error.
            it.copy(
                loading = false,
                conversation = response.conversation,
                messages = response.messages,
                error = null,
            )
        }
    }
}
