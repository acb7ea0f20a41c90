/*
 * Keeps the compose screen's ChatState in a StateFlow, fed by an initial load, a periodic refresh,
 * the send action and attachment uploads. CaptureUploader and TicketFormStore report back through
 * the callbacks passed at construction, so their results land in the same state. Load and refresh
 * both hold mutex, so a full load and an incremental refresh never overlap.
 */
package app.support2

import app.R
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController
import app.data.remote.ChatAction
import app.data.remote.FeedbackType
import app.data.remote.SupportMessageDto
import app.data.remote.SupportThreadDto
import app.offers.Platform
import app.push.CaptureSource
import app.push.SupportApi
import app.upload.CaptureUploader
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class ComposeViewModel(
    captureStore: CaptureSource,
    val repository: SupportApi,
    savedStateHandle: SavedStateHandle,
    private val config: SupportUiConfig,
) : ViewModel() {
    /** Null until the first message of a new conversation is sent. */
    var conversationId: String? = savedStateHandle.get<String>("conversationId")
    val state: MutableStateFlow<ChatState>

    init {
        // The saved draft is consumed once, trimmed and capped at 4000 characters
        val draft = savedStateHandle.remove<String>("draft")?.trim().orEmpty().take(4_000)
        state = MutableStateFlow(
            ChatState(
                loading = conversationId != null,
                draft = draft,
            ),
        )
    }

    val mutex = Mutex()
    val uploader = CaptureUploader(
        captureStore,
        repository,
        viewModelScope,
        { state.value.captures },
        { transform -> state.update { it.copy(captures = transform(it.captures)) } },
        { state.update { it.copy(error = R.string.support_capture_failed) } },
    )

    /** The new-ticket sheet opened from this conversation. */
    val ticketForm =
        TicketFormStore(repository, captureStore, viewModelScope, config.ticketDraftTimeout, { refresh() })

    /**
     * Declared after the mutex and the helpers because properties and init blocks run in source
     * order, and the launched coroutines may start at once and use them.
     */
    init {
        // Initial load: the conversation, the support config and the user's support settings.
        viewModelScope.launch { loadMessage() }
        // The sheet's state is mirrored into the chat state, so the screen reads one flow.
        viewModelScope.launch { ticketForm.state.collect { sheet -> state.update { it.copy(sheet = sheet) } } }
    }

    /** Refreshes while the screen is resumed; the screen cancels it on pause. */
    suspend fun poll() = pollLoop()

    suspend fun pollLoop() {
        // Runs until the caller is cancelled at delay; each tick waits the full interval first, so
        // the first refresh comes one interval after start.
        while (true) {
            delay(config.pollInterval.toMillis())
            refreshState()
        }
    }

    fun onDraft(text: String) {
        state.update { it.copy(draft = text.take(4_000), error = null) }
    }

    fun send() {
        // The sending flag is set synchronously before launching, so a second call before the
        // request ends returns here instead of posting the draft twice.
        val current = state.value
        if (!current.canSend) return
        state.update { it.copy(sending = true, draft = "", pending = it.draft, error = null) }
        // The coroutine gets the snapshot taken before the draft was cleared; on failure the draft
        // comes back so the user can retry.
        viewModelScope.launch { SubmitCapturesCoroutine(current, this@ComposeViewModel).run() }
    }

    fun addCaptures(uris: List<Uri>) {
        val free = state.value.remainingCaptureSlots
        state.update { it.copy(error = null, captureSheetOpen = false) }
        uploader.enqueue(uris.take(free))
    }

    fun openCaptureSheet() {
        // The sheet opens only when capture slots remain; otherwise this call closes it.
        state.update { it.copy(captureSheetOpen = it.remainingCaptureSlots > 0) }
    }

    fun closeCaptureSheet() {
        state.update { it.copy(captureSheetOpen = false) }
    }

    fun removeCapture(id: String) = uploader.remove(id)

    fun retryCapture(id: String) = uploader.retry(id)

    /** Opens the new-ticket sheet. */
    fun createTicket() = openTicketSheet(null)

    /** Opens the new-ticket sheet with the proposal's topic. */
    fun acceptProposal(message: SupportMessageDto) = openTicketSheet(message.proposal?.topic)

    fun dismissProposal(message: SupportMessageDto) {
        state.update { it.copy(dismissedProposals = it.dismissedProposals + message.id) }
    }

    private fun openTicketSheet(topic: app.data.remote.TicketTopic?) {
        viewModelScope.launch { TicketLoadCoroutine(this@ComposeViewModel, topic)(this) }
    }

    /** Lets the user write again in a resolved conversation; the next message reopens it. */
    fun reopen() {
        state.update { it.copy(reopened = true, ratingDismissed = true) }
    }

    fun vote(message: SupportMessageDto, value: FeedbackType) {
        val id = conversationId ?: return
        viewModelScope.launch {
            runCatching { repository.sendFeedback(id, message.id, value) }
                .onSuccess { updated ->
                    state.update { s -> s.copy(messages = s.messages.map { if (it.id == updated.id) updated else it }) }
                }
                .onFailure { error -> state.update { it.copy(error = error.errorMessageRes()) } }
        }
    }

    /** A quick action of an assistant reply, about the conversation's [platform]. */
    fun onAction(action: ChatAction, platform: Platform?, navController: NavHostController) {
        when (action) {
            ChatAction.OPEN_MODULE_STATUS, ChatAction.ENABLE_MODULE_ALERT ->
                navController.navigate(if (platform != null) "account/maintenance/${platform.name}" else "account/modules")
            ChatAction.ATTACH_CAPTURE -> openCaptureSheet()
        }
    }

    fun onRate(rating: Int) {
        state.update { it.copy(rating = rating) }
    }

    fun submitRating() {
        val id = conversationId ?: return
        val rating = state.value.rating
        if (rating == 0) return
        state.update { it.copy(sending = true) }
        viewModelScope.launch {
            runCatching { RateConversationCoroutine(this@ComposeViewModel, id, rating).run() }
                .onFailure { error -> state.update { it.copy(error = error.errorMessageRes()) } }
            state.update { it.copy(sending = false) }
        }
    }

    fun dismissRating() {
        state.update { it.copy(ratingDismissed = true) }
    }

    fun refresh() {
        viewModelScope.launch { refreshState() }
    }

    // Internal

    private suspend fun loadMessage() {
        RunCatchingCoroutine({ SupportSendCoroutine(this)(viewModelScope) }, this)(viewModelScope)
    }

    suspend fun refreshState() {
        val id = conversationId ?: return
        mutex.withLock {
            val current = state.value
            if (current.conversation != null) {
                // Only fetch messages newer than the last one already shown
                val lastMessageId = current.messages.lastOrNull()?.id
                // Failures are ignored here; the next poll tick retries. An empty message list
                // gives a null id, which requests the whole thread.
                runCatching { repository.loadThread(id, lastMessageId) }
                    .onSuccess { thread -> applyResult(thread) }
            } else {
                runCatching { repository.loadThread(id, null) }
                    .onSuccess { applyResponse(it) }
            }
        }
    }

    fun applyResult(result: SupportThreadDto) {
        state.update { state ->
            val incomingById = result.messages.associateBy { it.id }
            // Replace known messages by their updated version, then append the new ones
            val updatedMessages = state.messages.map { existing -> incomingById[existing.id] ?: existing }
            // Example: shown [a, b] and incoming [b2, c], where b2 shares b's id, give [a, b2, c];
            // existing order is kept and new messages follow in response order.
            val addedMessages = result.messages.filter { incoming ->
                state.messages.none { it.id == incoming.id }
            }
            state.copy(
                loading = false,
                conversation = result.conversation,
                messages = updatedMessages + addedMessages,
            )
        }
    }

    fun applyError(failedIds: List<String>, error: Throwable) {
        state.update {
            it.copy(
                sending = false,
                pending = null,
                error = error.errorMessageRes(),
                captures = it.captures.map { capture ->
                    if (capture.id in failedIds) {
                        // Captures whose send failed go back to READY with no failure, so they
                        // can be sent again.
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
        state.update {
            // Unlike applyResult, this replaces the whole message list and clears loading and any
            // error.
            it.copy(
                loading = false,
                conversation = response.conversation,
                messages = response.messages,
                error = null,
                reopened = false,
            )
        }
    }
}
