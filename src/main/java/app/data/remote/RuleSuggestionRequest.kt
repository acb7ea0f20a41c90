package app.data.remote

import kotlinx.serialization.Serializable

/** Request for a rule suggestion built from the user's answers and aggregates. */
@Serializable
data class RuleSuggestionRequest(
    val answers: SuggestionAnswersDto,
    val aggregates: SuggestionAggregatesDto,
    val locale: String? = null,
)
