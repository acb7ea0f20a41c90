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
    val uploader = TicketFormStore(
        repository = repository,
        captures = captures,
        scope = viewModelScope,
        retryHours = uiConfig.ticketDraftTimeout,
        onRefresh = ::refresh,
    )

    init {
        viewModelScope.launch {
            loadInitialState()
        }
    }

    /**
     * Hands out the draft once: it returns the current value and sets it to null, so a second call
     * gets null.
     */
    fun consumeDraft(): String? {
        val value = stateFlow.value.draft
        state.update { it.copy(draft = null) }
        return value
    }

    fun refresh() {
        viewModelScope.launch {
            RefreshConversationCoroutine(this@ConversationViewModel).run()
        }
    }
}
