/*
 * Serializable bundle of optional price, distance, duration, stop-count and batching limits; every
 * field defaults to null when absent from input.
 */
package app.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class SuggestedRuleSetDto(
  val minPrice: Double? = null,
  val minPerKm: Double? = null,
  val minPerMin: Double? = null,
  val maxPickupKm: Double? = null,
  val maxTripKm: Double? = null,
  val maxDurationMin: Int? = null,
  val maxStops: Int? = null,
  val allowBatched: Boolean? = null,
)
