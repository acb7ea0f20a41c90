/*
 * The offer history (ProviderSwitch id 4; the history screens name it HistoryViewModel): the
 * stored offers matching the period, platform and verdict filters, newest first, with their
 * totals; the platforms seen in the history; one offer's detail page; and the payout, tip and
 * verdict the user enters on it. Without a paid plan the history reaches back freeHistoryDays
 * only, and the page says when the chosen period was cut.
 */
package app.mileage3

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.ConfigSource
import app.data.DataConfig
import app.db.queries.OfferDao
import app.history.HistoryEntry
import app.history.HistoryFilter
import app.history.HistoryListMapper
import app.history.HistoryPage
import app.history.HistoryPeriod
import app.history.HistoryQuery
import app.history.HistoryTotals
import app.history.OfferEarningsStore
import app.history.offerRecordToEntry
import app.history.ui.DetailLoaded
import app.history.ui.DetailLoading
import app.history.ui.DetailState
import app.history.ui.TipSettings
import app.mileage.workStartInstant
import app.offers.OfferAction
import app.offers.Platform
import app.offers.Verdict
import app.schedule.ui.observeHistory
import app.schedule.ui.observeHistoryTotals
import app.schedule.ui.observeOffer
import app.schedule.ui.setFinalEarnings
import app.schedule.ui.setTip
import app.schedule.ui.setVerdict
import java.time.Clock
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@OptIn(ExperimentalCoroutinesApi::class)
class OfferViewModel(
    private val store: OfferEarningsStore,
    private val clock: Clock,
    private val dataConfig: DataConfig,
    private val config: ConfigSource,
) : ViewModel() {
    private val dao: OfferDao get() = store.dao

    /** Whether the user has a paid plan (FlagUpdateCoroutine, the compiled setter, emits into it). */
    @JvmField internal val profileFlow = MutableStateFlow(false)

    /** The filters as set (StateResetter, the compiled reset of one filter, writes it). */
    @JvmField internal val filterFlow = MutableStateFlow(HistoryFilter())

    /** The filters in force. */
    val filter: StateFlow<HistoryFilter> = filterFlow.asStateFlow()

    /** The tip amounts the tip sheet offers as quick picks. */
    val tipSettings = TipSettings(listOf(1.0, 2.0, 5.0))

    // Until a stored state is read (or when none is stored), the work day starts at AppState's default hour, 4.
    private val workDayStartHour: StateFlow<Int> = config.observe().map { it.workDayStartHour }.distinctUntilChanged()
        .stateIn(viewModelScope, SharingStarted.Eagerly, 4)

    private val query: StateFlow<HistoryQuery> = combine(filterFlow, profileFlow, workDayStartHour) { filter, isPro, startHour ->
        queryFor(filter, isPro, startHour)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, queryFor(HistoryFilter(), false, 4))

    /** The history page: the matching offers (at most historyMaxRows), their totals and whether the plan cut the period. */
    val page: StateFlow<HistoryPage> = query.flatMapLatest { q ->
        val platform = q.platform?.let { OfferDao.platformName(it) }
        val verdict = q.verdict?.let { OfferDao.ratingName(dao, it) }
        val since = q.since?.toEpochMilli()
        combine(
            dao.observeHistory(since, platform, verdict),
            dao.observeHistoryTotals(HistoryTotals.ACCEPTED_ACTIONS.map { (it as OfferAction).name }, since, platform, verdict),
        ) { rows, totals -> HistoryListMapper(q, store)(rows.take(dataConfig.historyMaxRows), totals) }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, HistoryPage.EMPTY)

    /** The matching offers, newest first. */
    @Suppress("UNCHECKED_CAST")
    val entries: StateFlow<List<HistoryEntry>> = page.map { it.entries as List<HistoryEntry> }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /** The totals of the matching offers. */
    val totals: StateFlow<HistoryTotals> = page.map { it.totals }
        .stateIn(viewModelScope, SharingStarted.Eagerly, HistoryTotals.EMPTY)

    /** The platforms of the offers in the history (whatever the filters), in Platform order. */
    val platforms: StateFlow<List<Platform>> = dao.observeHistory(null, null, null)
        .map { rows -> rows.map { it.platform }.distinct().sorted() }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /** Whether the user has a paid plan, which lifts the free history window. */
    fun setPro(isPro: Boolean) {
        profileFlow.value = isPro
    }

    fun filterByPeriod(period: HistoryPeriod) {
        filterFlow.value = filterFlow.value.copy(period = period)
    }

    fun filterByPlatform(platform: Platform?) {
        filterFlow.value = filterFlow.value.copy(platform = platform)
    }

    fun filterByVerdict(verdict: Verdict?) {
        filterFlow.value = filterFlow.value.copy(verdict = verdict)
    }

    /** The detail page of [offerId]: loading, then the stored offer as it changes. */
    fun detail(offerId: String): StateFlow<DetailState> =
        dao.observeOffer(offerId)
            .map<_, DetailState> { row -> DetailLoaded(row?.let { offerRecordToEntry(it, clock.zone) }) }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), DetailLoading)

    /** The amount the platform actually paid for [offerId]; null clears it. */
    fun setActualPayout(offerId: String, amount: Double?) {
        viewModelScope.launch { dao.setFinalEarnings(offerId, amount) }
    }

    /** The tip received for [offerId]; null clears it. */
    fun setTip(offerId: String, amount: Double?) {
        viewModelScope.launch { dao.setTip(offerId, amount) }
    }

    /** The verdict the user says [offerId] deserved. */
    fun correctVerdict(offerId: String, verdict: Verdict) {
        viewModelScope.launch { dao.setVerdict(offerId, verdict) }
    }

    /**
     * The query of [filter]: TODAY starts at the current work day's start hour, WEEK and MONTH
     * reach back 7 and 30 days, ALL has no start. Without a paid plan no query reaches back more
     * than freeHistoryDays; limitedByPlan says the period was cut.
     */
    private fun queryFor(filter: HistoryFilter, isPro: Boolean, workDayStartHour: Int): HistoryQuery {
        val now = clock.instant()
        val since: Instant? = when (filter.period) {
            HistoryPeriod.TODAY -> {
                val today = LocalDate.now(clock)
                val start = workStartInstant(workDayStartHour, today, clock.zone)
                // Before today's start hour the work day began yesterday.
                if (start.isAfter(now)) workStartInstant(workDayStartHour, today.minusDays(1), clock.zone) else start
            }
            HistoryPeriod.WEEK -> now.minus(Duration.ofDays(7))
            HistoryPeriod.MONTH -> now.minus(Duration.ofDays(30))
            HistoryPeriod.ALL -> null
        }
        if (isPro) return HistoryQuery(since, filter.platform, filter.verdict, false)
        val freeSince = now.minus(Duration.ofDays(dataConfig.freeHistoryDays.toLong()))
        val limited = since == null || since.isBefore(freeSince)
        return HistoryQuery(if (limited) freeSince else since, filter.platform, filter.verdict, limited)
    }
}
