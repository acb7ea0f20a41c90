/*
 * Serializable suggestion aggregates over a window of days; byDaySlot decodes to an empty list
 * when the JSON omits it.
 */
package app.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class SuggestionAggregatesDto(
    val windowDays: Int,
    val distanceUnit: String,
    val categories: List<CategoryAggregateDto>,
    val byDaySlot: List<DaySlotCountDto> = emptyList(),
) {
    companion object
}
