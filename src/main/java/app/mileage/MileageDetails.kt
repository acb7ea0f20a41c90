package app.mileage

import java.time.LocalDate

/** Mileage figures for a date range. */
data class MileageDetails(
    val from: LocalDate,
    val to: LocalDate,
    val tripKm: Double,
    val approachKm: Double,
    val personalKm: Double,
    val byPlatform: List<PlatformMileage>,
    val paidTrips: Int,
    val longestTripKm: Double?,
    val drivingTime: DrivingTime,
    val byVehicle: List<VehicleMileage>,
)
