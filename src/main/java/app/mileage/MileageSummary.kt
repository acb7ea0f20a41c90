/*
 * Mileage figures of a date range (buildReport in app/ui/TripStatsKt.kt): kilometres by kind with
 * their total (personal included), one MileageDayTotals per day of the range, the revenue of the
 * accepted offers, revenue per business kilometre, the km-weighted vehicle cost per kilometre and
 * what is left of the revenue per kilometre after that cost. The per-km figures are null when
 * their distance is zero or no vehicle has a cost.
 */
package app.mileage

import java.time.LocalDate

data class MileageSummary(
    val from: LocalDate,
    val to: LocalDate,
    val totalKm: Double,
    val tripKm: Double,
    val approachKm: Double,
    val personalKm: Double,
    val perDay: List<MileageDayTotals>,
    val revenue: Double,
    val revenuePerKm: Double?,
    val costPerKm: Double?,
    val netRevenuePerKm: Double?,
) {
    /** True when no distance at all was driven in the range. */
    val hasNoTotalKm: Boolean get() = totalKm <= 0.0
}
