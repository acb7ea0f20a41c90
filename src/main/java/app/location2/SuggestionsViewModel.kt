/*
 * Turns the offers recorded over a rolling 30-day window into suggested rule profiles, either by
 * computing percentile thresholds on the device or by sending per-category aggregates to a remote
 * source. Construction launches a history load, which also pulls thresholds and an engine flag
 * from the remote source when one exists. Callers store the context, base and fallback profiles in
 * lastRequest, lastBase and lastFallback, then call refresh. Loading, busy and error flags live in
 * Compose state; the local path resets them, and the remote path hands this view model to
 * ResultHelpers.fetch.
 */
package app.location2

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.DataConfig
import app.data.remote.CategoryAggregateDto
import app.data.remote.DaySlotCountDto
import app.data.remote.RuleSuggestionRequest
import app.data.remote.SuggestionAggregatesDto
import app.data.remote.SuggestionAnswersDto
import app.history.HistoryEntry
import app.history.HistoryTotals
import app.history.OfferEarningsStore
import app.lookup.RemoteLookup
import app.offers.Offer
import app.offers.OfferCategories
import app.offers.RuleDefaultValues
import app.offers.RuleKind
import app.offers.RuleProfile
import app.offers.RuleSet
import app.simulate.ReminderThresholds
import app.simulate.Simulator
import app.simulate.Source
import app.simulate.SuggestedProfile
import app.simulate.SuggestionAnswers
import app.simulate.SuggestionContext
import app.simulate.SuggestionGoal
import app.simulate.TimeSlot
import app.stats.Percentiles
import java.time.Clock
import java.time.DayOfWeek
import java.time.Duration
import java.time.Instant
import kotlin.math.ceil
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Derives rule suggestions from the offers recorded over the last [historyDays] days.
 *
 *  - [computeOffers] derives the rules locally from the history.
 *  - [refresh] sends aggregates of the history to the remote source, or falls back
 *    to [computeOffers] when there is no remote source or no matching offer.
 */
class SuggestionsViewModel(
    repository: OfferEarningsStore,
    private val clock: Clock,
    config: DataConfig,
    remote: RemoteLookup,
) : ViewModel() {

    /**
     * Wraps the repository query so that loadHistory only needs a start instant; the repository
     * itself is not kept as a field.
     */
    private val historyLoader: suspend (Instant) -> List<HistoryEntry> = { since ->
        repository.loadPendingSince(since)
    }
    /**
     * Used both to compute the query start and as windowDays of every history built here.
     */
    private val historyDays = 30
    private val remoteSource: RemoteLookup? = remote

    /** Engine flag reported by the remote source. */
    private val remoteFlag = mutableStateOf(false)
    /**
     * The pending remote fetch; computeOffers and each new refresh cancel it, so an older response
     * cannot land after a newer request.
     */
    private var refreshJob: Job? = null
    /**
     * Inputs remembered for refresh, which needs lastRequest and lastBase to be non-null;
     * lastFallback may stay null.
     */
    var lastRequest: SuggestionContext? = null
    var lastBase: RuleProfile? = null
    var lastFallback: RuleProfile? = null

    /** History thresholds; updated from the remote source when the history is loaded. */
    private val limits = mutableStateOf(ReminderThresholds())

    /**
     * Null until loadHistory finishes; readers substitute an empty history with the same window,
     * so calls made before loading still work.
     */
    private val history = mutableStateOf<SuggestionHistory?>(null)
    /**
     * Cancels any remote fetch and clears busy, loading and error first, so the local result
     * computed below is final.
     */
    fun computeOffers(context: SuggestionContext, base: RuleProfile, fallback: RuleProfile?) {
        refreshJob?.cancel()
        refreshJob = null
        setBusy(isBusy = false)
        setLoading(isLoading = false)
        setError(error = null)
        // Before the history loads, this empty history makes every percentile fall back to
        // defaults or leave its rule unset.
        val historyData = history.value ?: SuggestionHistory(windowDays = historyDays)
        val resolvedAnswers: SuggestionAnswers = answers
        val defaults = RuleDefaultValues.DEFAULTS
        val categoryPricing = historyData.offers
        val schedule = resolvedAnswers.toSchedule()
        // Each category only uses offers of that category that also come from one of the context's
        // platforms.
        val perCategory = context.categories.associateWith { category ->
            val entries = categoryPricing.filter { it.platform.category == category
                && it.platform in context.platforms }
            val kinds = OfferCategories.kindsFor(category)
            // The ten-offer cutoff is passed as enough to every percentile call below; a null
            // result is replaced by a category default or leaves the rule unset.
            val enough = entries.size >= 10

            // The median when the goal is per distance, otherwise the 35th percentile; offers
            // without a per-km price are skipped.
            val perKm = percentileWithCoverage(
                enough = enough,
                entries = entries,
                series = entries.mapNotNull { it.pricePerKm() },
                percentile = if (resolvedAnswers.goal == SuggestionGoal.PER_DISTANCE) 0.5 else 0.35,
            ) ?: defaults.defaultValue(RuleKind.MIN_PER_KM, category)

            // The 25th percentile of raw prices becomes the minimum price.
            val minPrice = percentileWithCoverage(
                enough = enough,
                entries = entries,
                series = entries.map { it.price },
                percentile = 0.25,
            ) ?: defaults.defaultValue(RuleKind.MIN_PRICE, category)

            // Only the price floors are set here; every other rule keeps its RuleSet default.
            var rules = RuleSet(minPrice = minPrice, minPerKm = perKm)
            // Only for categories whose kinds include MIN_PER_MIN; offers with no or zero total
            // minutes are skipped, so no division by zero occurs.
            if (RuleKind.MIN_PER_MIN in kinds) {
                val perMin = percentileWithCoverage(
                    enough = enough,
                    entries = entries,
                    series = entries.mapNotNull { e -> e.totalMin()?.takeIf { it > 0 }?.let { e.price / it } },
                    percentile = if (resolvedAnswers.goal == SuggestionGoal.PER_HOUR) 0.5 else 0.35,
                ) ?: defaults.defaultValue(RuleKind.MIN_PER_MIN, category)
                rules = rules.copy(minPerMin = perMin)
            }

            // Any pickup distance turns the rule off.
            val pickup = if (resolvedAnswers.anyPickup) {
                null
            } else {
                // An explicit maximum from the answers takes priority over history; otherwise the
                // 75th percentile, or the median under LESS_DRIVING, then the category default.
                resolvedAnswers.maxPickupKm
                    ?: percentileWithCoverage(
                        enough = enough,
                        entries = entries,
                        series = entries.mapNotNull { it.pickupKm },
                        percentile = if (resolvedAnswers.goal == SuggestionGoal.LESS_DRIVING) 0.5 else 0.75,
                    ) ?: defaults.defaultValue(RuleKind.MAX_PICKUP, category)
            }
            // Always overwritten, so anyPickup leaves the pickup limit null whatever default
            // RuleSet carries.
            rules = rules.copy(maxPickupKm = pickup)

            // Under LESS_DRIVING, trip distance and duration caps come from the 75th percentile,
            // with no default when it is null.
            if (resolvedAnswers.goal == SuggestionGoal.LESS_DRIVING) {
                rules = rules.copy(
                    maxTripKm = percentileWithCoverage(
                        enough = enough,
                        entries = entries,
                        series = entries.mapNotNull { it.tripKm },
                        percentile = 0.75,
                    ),
                )
                // Duration is rounded up to whole minutes, for example 42.3 becomes 43.
                if (RuleKind.MAX_DURATION in kinds)
                    rules = rules.copy(
                        maxDurationMin = percentileWithCoverage(
                            enough = enough,
                            entries = entries,
                            series = entries.mapNotNull { it.totalMin()?.toDouble() },
                            percentile = 0.75,
                        )?.let { ceil(it).toInt() },
                    )
            }

            // The stops cap applies for every goal when the category supports MAX_STOPS, taken at
            // the 90th percentile and rounded up.
            if (RuleKind.MAX_STOPS in kinds)
                rules = rules.copy(
                    maxStops = percentileWithCoverage(
                        enough = enough,
                        entries = entries,
                        series = entries.map { it.stops.toDouble() },
                        percentile = 0.9,
                    )?.let { ceil(it).toInt() },
                )

            rules
        }
        // Category rules replace any platform rules, the schedule comes from the answers and the
        // profile starts inactive; restrictToContext then narrows it to the context.
        val result = Simulator.restrictToContext(
            base.copy(
                schedule = schedule,
                categoryRules = perCategory,
                overrides = emptyMap(),
                enabled = false,
            ),
            context,
        )
        // Shadows the state field with its current snapshot.
        val limits = limits.value
        val gated = historyData.offers
        // The comparison is skipped only when both the day count and the offer count fall short,
        // the complement of isLimitReached; with minDays 7 and minOffers 50, 3 days and 60 offers
        // still compare. All offers in the window are compared, not only those matching the
        // context.
        val comparison = when {
            historyData.days < limits.minDays && gated.size < limits.minOffers -> null
            else -> Simulator.compareHistory(
                history = gated,
                candidate = result,
                current = fallback,
            )
        }
        // Tagged as a local suggestion and published by replacing the whole result state.
        val suggested = SuggestedProfile(result, Source.LOCAL, null)
        uiState.value = SuggestionResult(suggested = suggested, simulation = comparison)
    }

    private val selectedAnswers = mutableStateOf(SuggestionAnswers())

    /** Answers to the suggestion questions. */
    val answers: SuggestionAnswers
        get() = selectedAnswers.value

    /**
     * `true` once the history has enough days or offers for [computeOffers] to compare
     * the suggestion with the current rules.
     */
    fun isLimitReached(): Boolean = history.value?.let { historyData ->
        val limits: ReminderThresholds = limits.value
        with(historyData) {
            days >= limits.minDays || offers.size >= limits.minOffers
        }
    } ?: false

    /**
     * The first step is always Goal.GOAL.
     */
    private val selectedGoal = mutableStateOf<Goal>(Goal.GOAL)

    val goal: Goal
        get() = selectedGoal.value

    val isLastGoal: Boolean
        get() = goal == Goal.entries.last()

    /** Advances to the next [Goal], staying on the last one. */
    fun nextGoal() {
        // getOrElse keeps the current goal when the next ordinal is past the end, so calling this
        // on the last goal changes nothing.
        selectedGoal.value = Goal.entries.getOrElse(goal.ordinal + 1) { goal }
    }

    /**
     * Runs once from init. Days counts distinct local dates in the clock's zone, so offers at
     * 23:30 and 00:30 on the next date count as two days. (Public: its compiled frame,
     * TripSuspendContinuation, re-enters it.)
     */
    suspend fun loadHistory() {
        val earliest = clock.instant().minus(Duration.ofDays(historyDays.toLong()))
        val loaded = historyLoader.invoke(earliest)

        history.value = SuggestionHistory(
            offers = loaded.map { it.record.offer },
            days = loaded.map { it.receivedAt.atZone(clock.zone).toLocalDate() }.distinct().size,
            windowDays = historyDays,
            entries = loaded,
        )
        // Thresholds and engine flag from the remote source; a null result keeps the previous values.
        val source: RemoteLookup = remoteSource ?: return
        source.fetchSettings()?.let { result ->
            limits.value = result.thresholds
            remoteFlag.value = result.remoteEnabled
        }
    }

    /**
     * Sends aggregates of the history to the remote source for a suggestion. Without a
     * remote source, or without any matching offer, the rules are derived locally via
     * [computeOffers].
     */
    fun refresh() {
        // Does nothing until both lastRequest and lastBase have been set.
        val context = lastRequest ?: return
        val base = lastBase ?: return
        val source = remoteSource
        // No remote source means the suggestion is always computed locally.
        if (source == null) {
            computeOffers(context, base, lastFallback)
            return
        }
        val history = history.value ?: SuggestionHistory(windowDays = historyDays)
        val zone = clock.zone
        // Filters once to the context's platforms and categories; each category's subset is taken
        // again below.
        val entries = history.entries.filter { entry ->
            entry.record.offer.platform in context.platforms &&
                entry.record.offer.platform.category in context.categories
        }

        // Days, slots and categories are sorted by ordinal, so equal answers produce the same
        // request regardless of set order.
        val request = RuleSuggestionRequest(
            answers = answers.let { a ->
                SuggestionAnswersDto(
                    goal = a.goal?.name,
                    maxPickupKm = a.maxPickupKm,
                    anyPickup = a.anyPickup,
                    days = a.days.sortedBy { it.ordinal }.map { it.name },
                    slots = a.slots.sortedBy { it.ordinal }.map { it.name },
                )
            },
            aggregates = SuggestionAggregatesDto(
                windowDays = history.windowDays,
                distanceUnit = context.unit.name,
                categories = context.categories.sortedBy { it.ordinal }.mapNotNull { category ->
                    val categoryEntries = entries.filter { entry ->
                        entry.record.offer.platform.category == category
                    }
                    // Categories without entries are dropped; if every one is dropped, the local
                    // path runs instead.
                    if (categoryEntries.isEmpty()) return@mapNotNull null
                    val offers = categoryEntries.map { it.record.offer }
                    // acceptanceRate is the share of entries whose state is in acceptedStates, for
                    // example 12 of 40 gives 0.3; the list is non-empty here, so there is no
                    // division by zero.
                    CategoryAggregateDto(
                        category = category.name,
                        platforms = offers.map { it.platform.name }.distinct().sorted(),
                        offers = offers.size,
                        acceptanceRate = categoryEntries.count { it.record.action in HistoryTotals.ACCEPTED_ACTIONS }
                            .toDouble() / offers.size,
                        price = Percentiles.of(offers.map { it.price }),
                        perKm = Percentiles.of(offers.mapNotNull { it.pricePerKm() }),
                        perMin = Percentiles.of(offers.mapNotNull { offer ->
                            offer.totalMin()?.takeIf { it > 0 }?.let { offer.price / it }
                        }),
                        pickupKm = Percentiles.of(offers.mapNotNull { it.pickupKm }),
                        tripKm = Percentiles.of(offers.mapNotNull { it.tripKm }),
                        durationMin = Percentiles.of(offers.mapNotNull { offer ->
                            offer.totalMin()?.takeIf { it > 0 }?.toDouble()
                        }),
                        stops = Percentiles.of(offers.map { it.stops.toDouble() }),
                    )
                },
                // Busiest day/slot cells first, at most 28 of them.
                byDaySlot = entries
                    .groupingBy { row ->
                        val time = row.receivedAt.atZone(zone)
                        // Cells are keyed by day of week and time slot in the clock's zone; equal
                        // counts are ordered by day, Monday first.
                        time.dayOfWeek to TimeSlot.of(time.toLocalTime())
                    }
                    .eachCount()
                    .entries
                    .sortedWith(
                        compareByDescending<Map.Entry<Pair<DayOfWeek, TimeSlot>, Int>> { it.value }
                            .thenBy { it.key.first },
                    )
                    .take(28)
                    .map { (cell, count) -> DaySlotCountDto(
                        day = cell.first.name,
                        slot = cell.second.name,
                        offers = count,
                    ) },
            ),
            locale = locale,
        )
        // Nothing matched the context, so there is nothing to aggregate.
        if (request.aggregates.categories.isEmpty()) {
            computeOffers(context, base, lastFallback)
            return
        }
        // The previous fetch is cancelled before the new one starts, and loading stays true until
        // ResultHelpers.fetch changes it through this view model.
        refreshJob?.cancel()
        setBusy(isBusy = false)
        setError(error = null)
        setLoading(isLoading = true)
        // Launched in viewModelScope, so the fetch is cancelled when the view model is cleared.
        refreshJob = viewModelScope.launch {
            fetchSuggestion(
                source = source,
                request = request,
                base = base,
                viewModel = this@SuggestionsViewModel,
                context = context,
                history = history,
            )
        }
    }

    private val isLoading = mutableStateOf(false)

    /**
     * Public so that the fetch code can drive the loading state.
     */
    fun setLoading(isLoading: Boolean) {
        this.isLoading.value = isLoading
    }

    private val error = mutableStateOf<SuggestionError?>(null)
    fun setError(error: SuggestionError?) {
        this.error.value = error
    }

    private val isBusy = mutableStateOf(false)
    fun setBusy(isBusy: Boolean) {
        this.isBusy.value = isBusy
    }

    /**
     * The latest suggestion and comparison; computeOffers replaces it on every local run.
     */
    private val uiState = mutableStateOf<SuggestionResult?>(null)

    /**
     * Starts the history load at construction; history stays null until it completes.
     */
    init {
        viewModelScope.launch { loadHistory() }
    }

    /**
     * Sent with every remote request; nothing here changes it.
     */
    private var locale = "en"

    /**
     * The percentile of [series] when [enough] offers back it and the series covers at least 60 %
     * of [entries] (Simulator.percentileWithCoverage over the entries' prices as the rated list).
     */
    private fun percentileWithCoverage(enough: Boolean, entries: List<Offer>, series: List<Double>, percentile: Double): Double? =
        Simulator.percentileWithCoverage(enough, ArrayList(entries.map { it.price }), ArrayList(series), percentile)

    /** The latest suggestion, published by the local computation or the remote fetch. */
    val result: SuggestionResult?
        get() = uiState.value

    /** Replaces the latest suggestion (the remote fetch publishes through this). */
    fun publish(result: SuggestionResult?) {
        uiState.value = result
    }

    val loading: Boolean
        get() = isLoading.value

    val busy: Boolean
        get() = isBusy.value

    val lastError: SuggestionError?
        get() = error.value

    /** The loaded history; null until the first load finishes. */
    val loadedHistory: SuggestionHistory?
        get() = history.value

    /** The thresholds the comparison needs (the backend's, when it sent any). */
    val thresholds: ReminderThresholds
        get() = limits.value

    /** Whether the backend offers its suggestion engine. */
    val remoteEnabled: Boolean
        get() = remoteFlag.value

    /** Writes the answers (the wizard's steps each change one of them). */
    val answersState: androidx.compose.runtime.MutableState<SuggestionAnswers>
        get() = selectedAnswers

    /** Steps back to the previous [Goal]; false when there is none. */
    fun previousGoal(): Boolean {
        if (goal.ordinal == 0) return false
        selectedGoal.value = Goal.entries[goal.ordinal - 1]
        return true
    }

    /** Back to the first step with no answers and no result; a pending fetch is cancelled. */
    fun reset() {
        refreshJob?.cancel()
        refreshJob = null
        setBusy(isBusy = false)
        setLoading(isLoading = false)
        setError(error = null)
        selectedGoal.value = Goal.GOAL
        selectedAnswers.value = SuggestionAnswers()
        uiState.value = null
    }

    /** The locale sent with remote requests (the app's language). */
    fun setLocale(code: String) {
        locale = code
    }

    /** The sheet asking whether the history's aggregates may be sent to the backend. */
    val showHistoryPrompt = mutableStateOf(false)

    /** The sheet saying the history is too short for a comparison. */
    val showHistoryNotice = mutableStateOf(false)

    /** How many suggested profiles were applied since the wizard opened. */
    val appliedCount = mutableStateOf(0)
}
