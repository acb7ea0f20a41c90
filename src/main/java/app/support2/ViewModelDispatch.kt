/*
 * Maps a numeric filter to one screen action on a ticket form, conversation or ticket-details view
 * model, casting sender to the type that branch needs. Most branches flip a flag in a state flow
 * through update; the others launch a coroutine for network work, first setting the flags that
 * show progress.
 */
package app.support2

import androidx.lifecycle.viewModelScope
import app.api.TicketStatus
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// Ссылки на методы моделей представления, выбираемые по номеру.
private class ViewModelDispatch(
    private val filter: Int,
    private val sender: Any
) {
    operator fun invoke() {
        when {
            filter == 0 -> (sender as ComposeViewModel).resetState()
            filter == 1 -> (sender as ConversationViewModel).ratingOpen()
            filter == 2 -> {
                val viewModel = sender as ConversationViewModel
                viewModel.draftInput.clear()
                viewModel.state.update { state -> state.copy(status = TicketStatus.OPEN) }
            }
            filter == 3 -> {
                val viewModel = sender as ConversationViewModel
                // Launched in viewModelScope, so the refresh is cancelled together with the view
                // model.
                viewModel.viewModelScope.launch { ConversationRefreshCoroutine(viewModel).run() }
            }
            filter == 4 -> (sender as ConversationViewModel).state.update { state -> state.copy(sheetVisible = false) }
            filter == 5 -> (sender as SourcesViewModel).state.update { it.copy(confirmDialogVisible = false) }
            filter == 6 -> {
                val viewModel = sender as SourcesViewModel
                // Unlike filter 16, this starts action 0 without hiding the confirm dialog.
                viewModel.launch { TicketActionCoroutine(0, viewModel).run() }
            }
            filter == 7 -> (sender as SourcesViewModel).state.update { it.copy(ratingDialogVisible = true) }
            filter == 8 -> {
                val viewModel = sender as SourcesViewModel
                val rating = viewModel.uiState.value.selectedRating
                // A selectedRating of 0 sends nothing; any other value is posted and the returned
                // ticket replaces the current one.
                if (rating != 0) {
                    viewModel.launch { SubmitRatingCoroutine(rating, viewModel)() }
                }
            }
            filter == 9 -> (sender as SourcesViewModel).state.update { it.copy(ratingDialogVisible = false) }
            filter == 10 -> {
                val viewModel = sender as SourcesViewModel
                val attachment = viewModel.uiState.value.attachment
                if (attachment != null) {
                    viewModel.attachmentOpener.open(attachment, "")
                }
            }
            filter == 11 -> (sender as SourcesViewModel).onSelectionCleared()
            filter == 12 -> {
                val viewModel = sender as SourcesViewModel
                val capture = viewModel.uiState.value
                // Invalid state is ignored; otherwise sending is set and the old error cleared
                // before the coroutine starts with this snapshot.
                if (capture.isValid()) {
                    viewModel.state.update { it.copy(sending = true, error = null) }
                    viewModel.viewModelScope.launch { ReopenOrResolveCoroutine(capture, viewModel).run() }
                }
            }
            filter == 13 -> (sender as SourcesViewModel).state.update {
                // Reply stays off for an empty or closed ticket, e.g. three messages on an open
                // ticket enable it.
                it.copy(replyEnabled = it.messageCount() > 0 && !it.isClosed())
            }
            filter == 14 -> (sender as SourcesViewModel).state.update {
                // Без явного выбора детали скрыты только у заявки без даты закрытия.
                val expanded = it.showDetails ?: (it.ticket?.closedAt == null)
                it.copy(showDetails = !expanded)
            }
            filter == 15 -> (sender as SourcesViewModel).state.update { it.copy(confirmDialogVisible = true) }
            filter == 16 -> {
                val viewModel = sender as SourcesViewModel
                // The dialog is hidden before action 1 is launched.
                viewModel.state.update { it.copy(confirmDialogVisible = false) }
                viewModel.launch { TicketActionCoroutine(1, viewModel).run() }
            }
            filter == 17 -> (sender as TicketFormViewModel).close()
            filter == 18 -> (sender as TicketFormViewModel).updateEditing(TicketSheetMode(8), requiresAuth = false)
            filter == 19 -> {
                val viewModel = sender as TicketFormViewModel
                val value = viewModel.stateFlow.value
                if (value != null) {
                    val status = value.status
                    // While SENDING nothing happens. An untouched form, or one already SENT or at
                    // LIMIT, closes at once; a changed form in any other status shows the discard
                    // dialog instead.
                    if (status != SubmitStatus.SENDING &&
                        (!value.hasChanges || status == SubmitStatus.SENT || status == SubmitStatus.LIMIT)
                    ) {
                        viewModel.close()
                    } else if (status != SubmitStatus.SENDING) {
                        viewModel.stateFlow.update { state -> state?.copy(discardDialogVisible = true) }
                    }
                }
            }
            filter == 20 -> (sender as TicketFormViewModel).close()
            filter == 21 -> (sender as TicketFormViewModel).stateFlow.update { state ->
                state?.copy(discardDialogVisible = false)
            }
            // Mode 6 is the only mode here opened with requiresAuth set to true.
            filter == 22 -> (sender as TicketFormViewModel).updateEditing(TicketSheetMode(6), requiresAuth = true)
            else -> (sender as TicketFormViewModel).updateEditing(TicketSheetMode(7), requiresAuth = false)
        }
    }
}
