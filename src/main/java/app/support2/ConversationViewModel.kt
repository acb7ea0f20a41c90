/*
 * Holds the support home screen state: tickets, conversations, config and a draft. It starts out
 * loading and begins loading at creation. Refresh reruns the config and list loads, and the upload
 * store calls back into refresh.
 */
package app.support2

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.remote.TicketStatus
import app.data.remote.TicketThreadDto
import app.push.CaptureSource
import app.push.SupportApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ConversationViewModel(
    val captures: CaptureSource,
    val repository: SupportApi,
    savedStateHandle: SavedStateHandle,
    uiConfig: SupportUiConfig,
) : ViewModel() {
    /**
     * Removing the key means the saved draft is read only once. It is trimmed, and it becomes
     * empty when absent.
     */
    private val initialDraft = savedStateHandle.remove<String>("draft")?.trim().orEmpty()
    val state = MutableStateFlow(
        SupportHomeState(
            loading = true,
            config = null,
            openTickets = emptyList(),
            resolvedTickets = emptyList(),
            conversations = emptyList(),
            filter = TicketStatus.OPEN,
            showAllConversations = false,
            error = false,
            draft = initialDraft,
            sheet = null,
            todayOffers = emptyList(),
        ),
    )

    val stateFlow: StateFlow<SupportHomeState> = state.asStateFlow()
    /**
     * Uploads run in the view model scope, so they end when the view model is cleared.
     */
    val ticketForm = TicketFormStore(
        repository = repository,
        captureSource = captures,
        scope = viewModelScope,
        timeout = uiConfig.ticketDraftTimeout,
        onSent = { _: TicketThreadDto -> refresh() },
    )

    init {
        viewModelScope.launch {
            RefreshConversationCoroutine(this@ConversationViewModel).run()
        }
        // The sheet's state is mirrored into the home state, so the screen reads one flow.
        viewModelScope.launch { ticketForm.state.collect { sheet -> state.update { it.copy(sheet = sheet) } } }
    }

    /**
     * Hands out the draft once: it returns the current value and sets it to null, so a second call
     * gets null.
     */
    fun consumeDraft(): String? {
        val value = stateFlow.value.draft.ifEmpty { null }
        state.update { it.copy(draft = "") }
        return value
    }

    fun refresh() {
        viewModelScope.launch {
            RefreshConversationCoroutine(this@ConversationViewModel).run()
        }
    }

    /** Shows the tickets of the filter named [name] (OPEN or RESOLVED). */
    fun selectFilter(name: String) {
        val filter = TicketStatus.entries.firstOrNull { it.name == name } ?: return
        state.update { it.copy(filter = filter) }
    }

    fun showAllConversations() {
        state.update { it.copy(showAllConversations = true) }
    }

    /** Opens the new-ticket sheet, with the hub's draft as the description. */
    fun createTicket() {
        viewModelScope.launch {
            val config = stateFlow.value.config
                ?: runCatching { repository.getConfig() }.getOrNull()?.also { loaded -> state.update { it.copy(config = loaded) } }
                ?: run {
                    state.update { it.copy(error = true) }
                    return@launch
                }
            ticketForm.start(config, consumeDraft().orEmpty())
        }
    }

    /** After a ticket is sent: the sheet closes and the open tickets show. */
    fun seeTickets() {
        ticketForm.close()
        state.update { it.copy(filter = TicketStatus.OPEN) }
        refresh()
    }
}
