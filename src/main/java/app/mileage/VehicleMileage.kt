/*
 * One vehicle's kilometres in the mileage details and its share of the kilometres of all listed
 * vehicles (0 to 1).
 */
package app.mileage

data class VehicleMileage(
    val vehicleId: String,
    val km: Double,
    val share: Double,
)
