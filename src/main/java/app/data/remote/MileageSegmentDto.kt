/*
 * Serializable mileage segment with its distance in km and a kind. The JSON must carry id,
 * startedAt, km and kind; a missing endedAt decodes to null and missing labels to empty strings.
 */
package app.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class MileageSegmentDto(
    val id: String,
    val startedAt: String,
    val endedAt: String? = null,
    val fromLabel: String = "",
    val toLabel: String = "",
    val km: Double,
    val kind: String,
    val platform: String? = null,
    val vehicleId: String? = null,
) {
    companion object
}
