/*
 * Describes a vehicle where only id, name and energy are required, and missing fields default to
 * null, false or version 0.
 */
package app.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zenrobex.app.data.remote.VehicleDto")
data class VehicleDto(
    val id: String,
    val name: String,
    val energy: String,
    val costPerKm: Double? = null,
    val active: Boolean = false,
    val version: Long = 0L,
    @Serializable(with = IsoTimestampSerializer::class)
    val createdAt: String? = null,
    @Serializable(with = IsoTimestampSerializer::class)
    val updatedAt: String? = null,
)
