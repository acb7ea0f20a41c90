/*
 * Serializable record whose fields all have defaults, so missing keys still decode.
 */
package app.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class SuggestionAnswersDto(
    val goal: String? = null,
    val maxPickupKm: Double? = null,
    val anyPickup: Boolean = false,
    val days: List<String> = emptyList(),
    val slots: List<String> = emptyList(),
)
