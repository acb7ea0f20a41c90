/*
 * Turns raw activity segments and the vehicle list into a MileageDetailsState for the view model's
 * current period. It reads the period, the clock's zone and today from the view model. It keeps
 * only segments whose date falls between the period start and today, inclusive. From that one
 * filtered list it derives the per-kind totals, a per-platform breakdown, the trip count, the
 * longest trip, the driving time and each vehicle's share of distance.
 */
package app.mileage3

import app.mileage.ActivitySegment
import app.mileage.DrivingTime
import app.mileage.MileageDetails
import app.mileage.PlatformMileage
import app.mileage.VehicleMileage
import app.offers.MileageKind
import app.offers.Vehicle
import app.ui.segmentDate
import app.ui.sumForType
import app.ui.totalDuration

class MileageDetailsCalculator(private val viewModel: MileageDetailsViewModel) {
    operator fun invoke(
        segments: List<ActivitySegment>,
        vehicles: List<Vehicle>,
    ): MileageDetailsState {
        val period = viewModel.period
        val zoneId = viewModel.clock.zone
        val today = viewModel.today
        val start = period.startDate(today)
        // The date of each segment is taken in the clock's zone. Both bounds count, so a segment
        // dated exactly on the start day or on today is kept, even if the incoming list holds
        // older ones.
        val periodSegments = segments.filter { segment ->
            val date = segmentDate(segment, zoneId)
            date >= start && date <= today
        }

        val trips = periodSegments.filter { it.kind == MileageKind.TRIP }
        // Personal segments and segments with no platform are dropped first, which is what lets
        // the !! below never meet null. Platforms whose totalKm is zero or less are removed. Equal
        // totals are ordered by enum ordinal, so the list order stays stable between runs.
        val platformX = periodSegments
            .filter { it.kind != MileageKind.PERSONAL && it.platform != null }
            .groupBy { it.platform!! }
            .map { (platform, entries) ->
                PlatformMileage(
                    platform = platform,
                    tripKm = entries.sumForType(MileageKind.TRIP),
                    approachKm = entries.sumForType(MileageKind.APPROACH),
                )
            }
            .filter { it.totalKm > 0.0 }
            .sortedWith(compareByDescending<PlatformMileage> { it.totalKm }.thenBy { it.platform.ordinal })

        val tripKm = periodSegments.sumForType(MileageKind.TRIP)
        val approachKm = periodSegments.sumForType(MileageKind.APPROACH)
        val personalKm = periodSegments.sumForType(MileageKind.PERSONAL)
        val tripsCount = trips.size
        // Null when the period holds no trip segments.
        val longestTripKm = trips.maxOfOrNull(ActivitySegment::km)
        val drivingTime = DrivingTime(
            trip = periodSegments.totalDuration(MileageKind.TRIP),
            approach = periodSegments.totalDuration(MileageKind.APPROACH),
            personal = periodSegments.totalDuration(MileageKind.PERSONAL),
        )

        val vehicleIds = vehicles.map(Vehicle::id).toSet()
        // Only segments tied to a listed vehicle and with positive km count, and the !! relies on
        // that membership filter.
        val perVehicleKm = periodSegments
            .filter { it.vehicleId in vehicleIds && it.km > 0.0 }
            .groupBy { it.vehicleId!! }
            .mapValues { (_, entries) -> entries.sumOf(ActivitySegment::km) }

        val vehicleTotal = perVehicleKm.values.sum()
        // Each share is that vehicle's km over the sum across vehicles, e.g. 30 and 10 km give
        // 0.75 and 0.25. A zero total yields an empty list, so the division only runs with a
        // positive divisor.
        val perVehicle = if (vehicleTotal <= 0.0) emptyList() else perVehicleKm
            .map { (vehicleId, km) -> VehicleMileage(vehicleId, km, km / vehicleTotal) }
            .sortedWith(compareByDescending<VehicleMileage> { it.km }.thenBy(VehicleMileage::vehicleId))

        return MileageDetailsState(
            period = period,
            details = MileageDetails(
                from = start,
                to = today,
                tripKm = tripKm,
                approachKm = approachKm,
                personalKm = personalKm,
                byPlatform = platformX,
                paidTrips = tripsCount,
                longestTripKm = longestTripKm,
                drivingTime = drivingTime,
                byVehicle = perVehicle,
            ),
            vehicles = vehicles,
        )
    }

}
