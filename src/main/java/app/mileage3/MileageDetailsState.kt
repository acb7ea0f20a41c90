/*
 * Bundles the selected period, its computed mileage details and the vehicle list.
 */
package app.mileage3

import app.mileage.MileageDetails
import app.mileage.MileagePeriod
import app.offers.Vehicle

data class MileageDetailsState(
    val period: MileagePeriod,
    val details: MileageDetails,
    val vehicles: List<Vehicle>,
)
