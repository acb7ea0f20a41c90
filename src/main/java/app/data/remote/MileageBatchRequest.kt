/*
 * Serializable request body carrying a list of mileage batch segments.
 */
package app.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class MileageBatchRequest(val segments : List<MileageSegmentDto>)
