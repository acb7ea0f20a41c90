/*
 * Vehicle payload; costPerKm and baseVersion are nullable but have no defaults.
 */
package app.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class VehicleRequest(
    val name: String,
    val energy: String,
    val costPerKm: Double?,
    val baseVersion: Long?,
)
