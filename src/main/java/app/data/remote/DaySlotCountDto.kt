/*
 * Offer count for one day and slot, serialized by DaySlotCountDtoSerializer.
 */
package app.data.remote

import kotlinx.serialization.Serializable

@Serializable(with = DaySlotCountDtoSerializer::class)
data class DaySlotCountDto(
  val day: String,
  val slot: String,
  val offers: Int,
)
