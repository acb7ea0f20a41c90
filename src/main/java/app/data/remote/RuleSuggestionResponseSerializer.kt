package app.data.remote

import kotlinx.serialization.Serializable

/** The suggested profile plus an optional explanation. */
@Serializable
data class RuleSuggestionResponse(
    val source: String,
    val explanation: String? = null,
    val profile: SuggestedProfileDto,
)
