/*
 * A single tier, with a required rate and an optional upTo that stays null when absent.
 */
package app.data.remote

import kotlinx.serialization.Serializable

@Serializable
class MileageRateTierDto(
    val rate: Double,
    val upTo: Double? = null,
)
