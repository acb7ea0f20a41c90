/*
 * Mileage rate tier: a required rate and an optional upper bound.
 */
package app.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class MileageRateTierDto(
  val rate: Double,
  val upTo: Double? = null,
)
