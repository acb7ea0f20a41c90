/*
 * Suggestion result with a required source and profile, plus an explanation that defaults to null.
 */
package app.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class RuleSuggestionResponse(
    val source: String,
    val explanation: String? = null,
    val profile: SuggestedProfileDto,
)
