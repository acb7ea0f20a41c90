/*
 * Loads FAQ entries into a HelpState flow, starting from the repository cache so entries can show
 * before the first load ends.
 */
package app.vehicles2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.push.SupportApi
import app.support2.errorMessageRes
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class HelpViewModel(private val repository: SupportApi) : ViewModel() {
    /**
     * Starts as loading because init calls loadHelp right away.
     */
    private val state = MutableStateFlow(HelpState(true, repository.faqCache ?: emptyList(), "", null, null))
    val stateFlow = state.asStateFlow()

    init { loadHelp() }

    fun loadHelp() {
        // Loading is set and the error cleared before the coroutine starts, so a retry hides the
        // old error at once.
        state.update { it.copy(loading = true, error = null) }
        viewModelScope.launch {
            // On failure the earlier entries stay, and only an error resource is set.
            runCatching { repository.loadFaq() }.onSuccess { entries ->
                // The expanded entry stays open only while it is still listed.
                state.update { old -> old.copy(loading = false, entries = entries, expandedId = old.expandedId?.takeIf { id -> entries.any { entry -> entry.id == id } }) }
            }.onFailure { error ->
                state.update { old -> old.copy(loading = false, error = error.errorMessageRes()) }
            }
        }
    }

    /** Filters the entries by [query]. */
    fun onQuery(query: String) {
        state.update { it.copy(query = query) }
    }

    /** Opens the entry [id], or closes it when it is the open one. */
    fun toggle(id: String) {
        state.update { it.copy(expandedId = if (it.expandedId == id) null else id) }
    }
}
