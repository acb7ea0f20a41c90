/*
 * Serializable answers to suggestion questions; every field has a default, so an empty JSON object
 * decodes to no goal, no pickup limit, anyPickup false and empty day and slot lists.
 */
package app.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zenrobex.app.data.remote.SuggestionAnswersDto")
data class SuggestionAnswersDto(
    val goal: String? = null,
    val maxPickupKm: Double? = null,
    val anyPickup: Boolean = false,
    val days: List<Int> = emptyList(),
    val slots: List<String> = emptyList(),
) {
    companion object
}
