/*
 * Holds the screen state of one numbered support ticket in a single MutableStateFlow and exposes
 * it read-only as uiState. Repository loads in refreshSources and fetchResult share one mutex, so
 * a full reload and a merge never apply results at the same time. applyResult replaces the message
 * list outright, while mergeResults updates known ids and appends new ones. Both paths share the
 * autoPlayed flag, so the rating prompt can open by itself at most once per view model.
 * Construction builds the capture uploader and the new-ticket form on viewModelScope and then
 * launches the startup and sync tasks.
 */
package app.support2

import app.R
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.remote.SupportTicketDto
import app.data.remote.TicketThreadDto
import app.push.CaptureSource
import app.push.LastNotifiedStore
import app.push.SupportApi
import app.upload.CaptureUploader
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * ViewModel of one support ticket: its messages, the reply draft, resolve, reopen and rating.
 */
class SourcesViewModel(
    savedState: SavedStateHandle,
    val repository: SupportApi,
    val presence: LastNotifiedStore,
    config: SupportUiConfig,
    captures: CaptureSource,
) : ViewModel() {
    /**
     * The saved-state key must be present: checkNotNull throws IllegalStateException when it is
     * missing, and any Number stored there is converted to Long.
     */
    val trackNumber = checkNotNull<Number>(savedState["number"]).toLong()
    /**
     * The initial state is built positionally, so the parameter order of TicketState decides
     * which field each literal fills.
     */
    val state = MutableStateFlow(
        TicketState(
            true, null, emptyList(), emptyList(), null, 0, "", false, false, false, 0, null,
            emptyList(), false, emptyList(), config = null, sheet = null,
        )
    )
    val uiState: StateFlow<TicketState> = state.asStateFlow()
    /**
     * Held by refreshSources and fetchResult, so a reload and a merge are applied one after the
     * other.
     */
    val mutex = Mutex()
    /**
     * Set the first time the rating prompt opens by itself and never cleared here, so later
     * results cannot open it again.
     */
    var autoPlayed = false
    val config: SupportUiConfig
    val uploader: CaptureUploader
    val ticketForm: TicketFormStore
    init {
        this.config = config
        this.uploader = CaptureUploader(
            captures,
            repository,
            viewModelScope,
            { uiState.value.captures },
            { transform -> state.update { it.copy(captures = transform(it.captures)) } },
            { showError(R.string.support_capture_failed) },
        )
        this.ticketForm = TicketFormStore(
            repository,
            captures,
            viewModelScope,
            config.ticketDraftTimeout,
            { viewModelScope.launch { runCatching { refreshSources() } } },
        )

        // Both tasks run concurrently in viewModelScope and are cancelled when the view model is
        // cleared.
        viewModelScope.launch {
            runCatching { refreshSources() }.onFailure { error ->
                state.update { it.copy(loading = false, error = error.errorMessageRes()) }
            }
        }

        viewModelScope.launch {
            ticketForm.state.collect { sheet -> state.update { it.copy(sheet = sheet) } }
        }
    }

    /**
     * An exception from loadTicket is not caught here and propagates to the caller; the lock is
     * released either way.
     */
    suspend fun refreshSources() = mutex.withLock {
        val next = repository.loadTicket(trackNumber, null)
        applyResult(next)
    }

    /** Refreshes while the screen is resumed, and marks the ticket as the one open meanwhile. */
    suspend fun poll() = coroutineScope {
        launch { clearTimestamp() }
        PollingCoroutine(this@SourcesViewModel).run(this)
    }

    /** Whether the rating prompt should open by itself: the ticket was just resolved, unrated. */
    private fun ratingTriggered(previous: SupportTicketDto?, ticket: SupportTicketDto): Boolean =
        previous != null && !previous.isResolved && ticket.isResolved && ticket.rating == null && !autoPlayed

    /**
     * Replaces the whole list; a missing transcript keeps the previous one, and the rating prompt
     * stays open once it has been opened.
     */
    fun applyResult(next: TicketThreadDto) {
        state.update { s ->
            val ticket = next.ticket
            val triggered = ratingTriggered(s.ticket, ticket)
            if (triggered) {
                autoPlayed = true
            }
            s.copy(
                loading = false,
                ticket = ticket,
                messages = next.messages,
                transcript = next.transcript ?: s.transcript,
                unreadAtOpen = if (s.ticket == null) ticket.unreadCount else s.unreadAtOpen,
                ratingOpen = s.ratingOpen || triggered,
                error = null,
            )
        }
    }

    /**
     * Example: current [a, b] with incoming [b', c] gives [a, b', c]: known messages are replaced
     * by their new version, unknown ones are appended.
     */
    fun mergeResults(result: TicketThreadDto) {
        state.update { s ->
            val incoming = result.messages
            val byId = incoming.associateBy { it.id }
            val updated = s.messages.map { byId[it.id] ?: it }
            // none scans the current list once for each incoming item.
            val added = incoming.filter { item -> s.messages.none { it.id == item.id } }
            val triggered = ratingTriggered(s.ticket, result.ticket)
            if (triggered) {
                autoPlayed = true
            }
            s.copy(
                ticket = result.ticket,
                messages = updated + added,
                transcript = result.transcript ?: s.transcript,
                ratingOpen = s.ratingOpen || triggered,
            )
        }
    }

    suspend fun fetchResult() {
        mutex.withLock {
            // Only the messages after the last one shown are asked for; an empty list asks for all.
            val afterId = uiState.value.messages.lastOrNull()?.id
            val result = runCatching { repository.loadTicket(trackNumber, afterId) }

            // A failed load leaves the state unchanged, because runCatching keeps the exception
            // and only success is handled.
            result.onSuccess { resolved ->
                mergeResults(resolved)
            }
        }
    }

    /**
     * Marks this ticket as the one the user has open, so its replies need no notification, until
     * the caller is cancelled.
     */
    suspend fun clearTimestamp() {
        try {
            presence.store.value = trackNumber
            awaitCancellation()
        } finally {
            // The finally block runs when the caller is cancelled, and it clears the store only
            // while it still holds this trackNumber.
            presence.store.update { progress ->
                if (progress != null && progress == trackNumber) null else progress
            }
        }
    }

    fun showError(message: Int) {
        state.update { it.copy(sending = false, error = message) }
    }

    // Screen actions

    fun onDraft(text: String) {
        // Replies are capped at 2000 characters.
        state.update { it.copy(draft = text.take(2_000), error = null) }
    }

    fun send() {
        val snapshot = uiState.value
        if (!snapshot.canSubmit()) return
        state.update { it.copy(sending = true, error = null) }
        viewModelScope.launch { SubmitTicketLambda(snapshot, this@SourcesViewModel)() }
    }

    fun openCaptureSheet() {
        state.update { it.copy(captureSheetOpen = it.remainingCaptureSlots() > 0) }
    }

    fun closeCaptureSheet() {
        state.update { it.copy(captureSheetOpen = false) }
    }

    fun addCaptures(uris: List<Uri>) {
        val free = uiState.value.remainingCaptureSlots()
        state.update { it.copy(captureSheetOpen = false, error = null) }
        uploader.enqueue(uris.take(free))
    }

    fun removeCapture(id: String) = uploader.remove(id)

    fun toggleTranscript() {
        state.update {
            // Without an explicit choice, the transcript starts open only while the ticket is
            // not resolved.
            val expanded = it.transcriptExpanded ?: (it.ticket?.resolvedAt == null)
            it.copy(transcriptExpanded = !expanded)
        }
    }

    fun askResolve() {
        state.update { it.copy(confirmResolve = true) }
    }

    fun cancelResolve() {
        state.update { it.copy(confirmResolve = false) }
    }

    fun resolve() {
        // The dialog is hidden before the request is launched.
        state.update { it.copy(confirmResolve = false) }
        launchAction { ReopenOrResolveCoroutine(this).resolve() }
    }

    fun reopen() = launchAction { ReopenOrResolveCoroutine(this).reopen() }

    fun openRating() {
        state.update { it.copy(ratingOpen = true) }
    }

    fun onRate(rating: Int) {
        state.update { it.copy(rating = rating) }
    }

    fun submitRating() {
        val rating = uiState.value.rating
        // A rating of 0 sends nothing; any other value is posted and the returned ticket replaces
        // the current one.
        if (rating != 0) {
            launchAction { SubmitRatingCoroutine(rating, this)() }
        }
    }

    fun dismissRating() {
        state.update { it.copy(ratingOpen = false) }
    }

    /** Opens the new-ticket sheet. */
    fun createTicket() {
        viewModelScope.launch {
            val config = uiState.value.config
                ?: runCatching { repository.getConfig() }.getOrNull()?.also { loaded -> state.update { it.copy(config = loaded) } }
                ?: return@launch
            ticketForm.start(config, "")
        }
    }

    /** Runs [block] with the sending flag set, showing its failure. */
    private fun launchAction(block: suspend SourcesViewModel.() -> Unit) {
        state.update { it.copy(sending = true, error = null) }
        viewModelScope.launch {
            runCatching { block() }
                .onSuccess { state.update { it.copy(sending = false) } }
                .onFailure { error -> showError(error.errorMessageRes()) }
        }
    }
}
