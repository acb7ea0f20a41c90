/*
 * The remote path of the profile suggestion: sends the aggregates of the history to the backend,
 * turns the profile it answers into a rule profile narrowed to the context (like the local path),
 * replays the history through it when there is enough history, and publishes it. A refused or
 * failed request leaves no result and an error: COOLDOWN when the backend asks to wait (429),
 * INVALID when it refused the request, NETWORK otherwise.
 */
package app.location2

import app.data.remote.ApiException
import app.data.remote.RuleSuggestionRequest
import app.data.remote.SuggestedRuleSetDto
import app.lookup.RemoteLookup
import app.offers.Category
import app.offers.RuleProfile
import app.offers.RuleSet
import app.simulate.Simulator
import app.simulate.Source
import app.simulate.SuggestedProfile
import app.simulate.SuggestionContext

internal suspend fun fetchSuggestion(
    source: RemoteLookup,
    request: RuleSuggestionRequest,
    base: RuleProfile,
    viewModel: SuggestionsViewModel,
    context: SuggestionContext,
    history: SuggestionHistory,
) {
    val response = try {
        source.suggest(request)
    } catch (e: ApiException) {
        viewModel.setError(
            when {
                e is ApiException.HttpException && e.responseStatusCode == 429 -> SuggestionError.COOLDOWN
                e is ApiException.HttpException && e.responseStatusCode in 400..499 -> SuggestionError.INVALID
                else -> SuggestionError.NETWORK
            },
        )
        viewModel.setLoading(false)
        return
    }
    // Categories the app doesn't know are dropped.
    val rules = response.profile.categoryRules.mapNotNull { (name, dto) ->
        Category.entries.firstOrNull { it.name == name }?.let { it to dto.toRuleSet() }
    }.toMap()
    val profile = Simulator.restrictToContext(
        base.copy(
            name = base.name.ifBlank { response.profile.name },
            schedule = viewModel.answers.toSchedule(),
            categoryRules = rules,
            overrides = emptyMap(),
            enabled = false,
        ),
        context,
    )
    val limits = viewModel.thresholds
    // The same rule as the local path: no comparison when both the days and the offers fall short.
    val comparison = if (history.days < limits.minDays && history.offers.size < limits.minOffers) {
        null
    } else {
        Simulator.compareHistory(history = history.offers, candidate = profile, current = viewModel.lastFallback)
    }
    viewModel.publish(SuggestionResult(SuggestedProfile(profile, Source.AI, response.explanation), comparison))
    viewModel.setLoading(false)
}

private fun SuggestedRuleSetDto.toRuleSet(): RuleSet = RuleSet(
    minPrice = minPrice,
    minPerKm = minPerKm,
    minPerMin = minPerMin,
    maxPickupKm = maxPickupKm,
    maxTripKm = maxTripKm,
    maxDurationMin = maxDurationMin,
    maxStops = maxStops,
    allowBatched = allowBatched,
)
