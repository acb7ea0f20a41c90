/*
 * Serializable suggested profile: a name plus category rules keyed by string.
 */
package app.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class SuggestedProfileDto(
    val name : String,
    val categoryRules : Map<String, SuggestedRuleSetDto>
)
