/*
 * One row of the vehicle garage: the vehicle and the distance counted for it this month.
 */
package app.vehicles2

import app.offers.Vehicle

data class VehicleItem(
    val vehicle: Vehicle,
    val monthKm: Double,
)
