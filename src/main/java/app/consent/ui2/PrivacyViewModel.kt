/*
 * Holds the privacy screen's state: a retention window, a start instant the screen sets, and UI
 * state that the delete and refresh coroutines write through uiMutable. totalCount uses the
 * server's count once one is known, and otherwise falls back to local stats since the chosen
 * instant. On creation it asks the server for the count over the retention window.
 */
package app.consent.ui2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.remote.ApiClient
import app.report.ScreenCaseConfig
import app.report.ScreenCaseRepository
import app.report.ScreenCaseService
import app.report.ScreenCaseStats
import app.report.ScreenCaseUploader
import java.time.Instant
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** State for the privacy settings screen. */
@OptIn(ExperimentalCoroutinesApi::class)
class PrivacyViewModel(
    val repository: ScreenCaseService,
    val uploader: ScreenCaseUploader,
    val api: ApiClient,
    config: ScreenCaseConfig,
    val flags: ScreenCaseRepository?,
) : ViewModel() {
    /**
     * Defaults to 180 days and sets the window for the startup server count.
     */
    private val retentionDaysMutable = MutableStateFlow(180L)
    val retentionDays: StateFlow<Long> = retentionDaysMutable.asStateFlow()
    val since = MutableStateFlow<Instant?>(null)
    internal val uiMutable = MutableStateFlow(PrivacyUi())
    val ui: StateFlow<PrivacyUi> = uiMutable.asStateFlow()
    val totalCount: StateFlow<Int>

    /** The cases recorded on this phone since [since]. */
    val stats: StateFlow<ScreenCaseStats>

    init {
        // Yields zero stats until since gets a value; flatMapLatest drops the previous query
        // whenever since changes.
        stats = since.filterNotNull()
            .flatMapLatest { repository.statsSince(it) }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), ScreenCaseStats(0, 0))
        // A non-null serverCount wins. For example, server 12 and local 3 gives 12, and after a
        // delete serverCount is 0, so the total shows 0.
        totalCount = combine(stats, uiMutable) { local, state -> state.serverCount ?: local.total }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), 0)
        viewModelScope.launch {
            refreshScreenCaseCountCoroutine(
                this@PrivacyViewModel,
                Instant.now().minus(retentionDays.value, ChronoUnit.DAYS),
            )
        }
    }

    /** Asks the server again for its count over the retention window. */
    fun refresh() {
        viewModelScope.launch {
            refreshScreenCaseCountCoroutine(this@PrivacyViewModel, Instant.now().minus(retentionDays.value, ChronoUnit.DAYS))
        }
    }

    /** Deletes every screen case, on the server and on this phone; ui shows the deletion running. */
    fun deleteAll() {
        uiMutable.update { it.copy(deleting = true, deleteFailed = false) }
        viewModelScope.launch { deleteScreenCasesCoroutine(this@PrivacyViewModel) }
    }
}
