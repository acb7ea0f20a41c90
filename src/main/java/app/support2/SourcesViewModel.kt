/*
 * Holds the screen state for the sources of one numbered entry in a single MutableStateFlow and
 * exposes it read-only as uiState. Repository loads in refreshSources and fetchResult share one
 * mutex, so a full reload and a merge never apply results at the same time. applyResult replaces
 * the source list outright, while mergeResults updates known ids and appends new ones. Both paths
 * share the autoPlayed flag, so auto-play can be triggered at most once per view model.
 * Construction builds a SourceLoader and a SourceActions on viewModelScope and then launches the
 * startup and sync tasks.
 */
package app.support2

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import data.CaptureStore
import data.Presence
import data.SourcesRepository
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import loader.SourceLoader
import app.support2.SourceItem
import model.SourceStatus
import app.support2.SubmitResponse
import util.keepSelected

/**
 * ViewModel that manages the sources of one numbered entry and their loading state.
 */
class SourcesViewModel(
    savedState: SavedStateHandle,
    val repository: SourcesRepository,
    val presence: Presence,
    config: SourcesConfig,
    captures: CaptureStore,
) : ViewModel() {
    /**
     * The saved-state key must be present: checkNotNull throws IllegalStateException when it is
     * missing, and any Number stored there is converted to Long.
     */
    val trackNumber = checkNotNull<Number>(savedState["number"]).toLong()
    /**
     * The initial state is built positionally, so the parameter order of SupportState decides
     * which field each literal fills.
     */
    val state = MutableStateFlow(
        SupportState(
            true, null, emptyList(), emptyList(), null, 0, "", false, false, false, 0, null,
            emptyList(), false, emptyList(), null, null,
        )
    )
    val uiState: StateFlow<SupportState> = state.asStateFlow()
    /**
     * Held by refreshSources and fetchResult, so a reload and a merge are applied one after the
     * other.
     */
    val mutex = Mutex()
    /**
     * Set by applyResult or mergeResults the first time auto-play triggers and never cleared here,
     * so later results cannot trigger it again.
     */
    var autoPlayed = false
    val config: SourcesConfig
    val sourceLoader: SourceLoader
    val sourceActions: SourceActions
    init {
        this.config = config
        // Each callback is bound to this view model, and its kind number selects the handler it
        // runs.
        this.sourceLoader = SourceLoader(
            captures,
            repository,
            viewModelScope,
            LoaderCallback(this, 0),
            LoaderListener(this, 1),
            LoaderCallback(this, 1),
        )
        this.sourceActions = SourceActions(
            repository,
            captures,
            viewModelScope,
            config.refreshInterval,
            ActionCallback(5),
        )

        // Both tasks run concurrently in viewModelScope and are cancelled when the view model is
        // cleared.
        viewModelScope.launch(block = InitTask(this))

        viewModelScope.launch(block = SyncTask(this))
    }
    fun setSelectedIndex(index: Int) {
        // Every capture except a PREPARING one returns to READY with progress 0; for example,
        // [PREPARING, X at 40] becomes [PREPARING, READY at 0].
        state.update { current ->
            val updated = current.captures.map { t ->
                if (t.mode != SupportMode.PREPARING) t.copy(
                    mode = SupportMode.READY,
                    progress = 0,
                )
                else t
            }
            current.copy(loading = false, selectedIndex = index, captures = updated)
        }
    }

    /**
     * An exception from loadMe is not caught here and propagates to the caller; the lock is
     * released either way.
     */
    suspend fun refreshSources() = mutex.withLock {
        val next = repository.loadMe(trackNumber, null)
        applyResult(next)
    }

    fun resolveSource(onResult: (Any?) -> Unit) {
        // This guard lets only one resolve run at a time, because loading is set to true before
        // the task is launched.
        if (state.value.loading) return
        state.update { it.copy(loading = true, selectedIndex = null) }
        viewModelScope.launch(block = ResolveTask(onResult, this))
    }

    fun setSources(results: List<SourceItem>) {
        // The picker is closed and the selection cleared before the loader receives the new items.
        state.update { it.copy(selectedIndex = null, pickerVisible = false) }
        sourceLoader.addSources(results, sourceActions.autoSelect)
    }

    /**
     * Replaces the whole list; null extras keep the previous ones, and autoPlay stays true once it
     * has been set.
     */
    fun applyResult(next: SubmitResponse) {
        state.update { s ->
            val ticket = next.ticket
            // Auto-play starts once, when the latest resolved source has a stream.
            val triggered = ticket.isLive() && s.ticket != null && !s.isBusy() && !autoPlayed &&
                ticket.error == null && ticket.autoPlayEnabled &&
                next.sources.lastOrNull { it.status == SourceStatus.RESOLVED }?.stream != null
            if (triggered) {
                autoPlayed = true
            }
            s.copy(
                initialLoading = false,
                ticket = next.ticket,
                messages = next.sources,
                extras = next.extras ?: s.extras,
                autoPlay = s.autoPlay || triggered,
                selectedIndex = null,
            )
        }
    }

    fun reset() {
        state.update { it.copy(pickerVisible = false) }
    }

    /**
     * Example: current [a, b] with incoming [b', c] gives [a, b', c], but a non-null selectedId
     * replaces that merge with the keepSelected result. Auto-play here needs only a live ticket, a
     * state that is not busy, no error and no earlier auto-play.
     */
    fun mergeResults(
        result: SubmitResponse,
        selectedId: String?,
    ) {
        state.update { s ->
            val live = result.ticket.isLive() && !s.isBusy()
            val incoming = result.sources
            // Known sources are replaced by their new version, unknown ones are appended.
            val byId = incoming.associateBy { it.id }
            val updated = s.messages.map { byId[it.id] ?: it }
            // none scans the current list once for each incoming item.
            val added = incoming.filter { item -> s.messages.none { it.id == item.id } }
            var merged = updated + added
            val triggered = live && !autoPlayed && result.ticket.error == null
            if (triggered) {
                autoPlayed = true
            }
            if (selectedId != null) {
                merged = keepSelected(selectedId, s.messages, incoming)
            }
            s.copy(
                ticket = result.ticket,
                messages = merged,
                extras = result.extras ?: s.extras,
                autoPlay = s.autoPlay || triggered,
            )
        }
    }

    suspend fun fetchResult() {
        mutex.withLock {
            // Uses the id of the first current source, or null when the list is empty, in which
            // case mergeResults does a plain merge.
            val selectedId = uiState.value.messages.firstOrNull()?.id
            val result = runCatching { repository.loadMe(trackNumber, selectedId) }

            // A failed load leaves the state unchanged, because runCatching keeps the exception
            // and only success is handled.
            result.onSuccess { resolved ->
                mergeResults(resolved, selectedId)
            }
        }
    }
    suspend fun clearTimestamp() {
        try {
            coroutineScope(PresenceTask(this))
        } finally {
            // The finally block runs even when the presence task throws or is cancelled, and it
            // clears the store only while it still holds this trackNumber.
            presence.store.update { progress ->
                if (progress != null && progress == trackNumber) null else progress
            }
        }
    }
}
