/*
 * One work day of activity (dailySummary in app/ui/TripStatsKt.kt): earnings of the accepted
 * offers, earnings per hour of the active span and per kilometre, offer counts and the minutes
 * from the first start to the last end. EMPTY is the day with nothing recorded.
 */
package app.mileage

data class ActivityTotals(
    val earnings: Double,
    val perHour: Double,
    val perKm: Double,
    val totalOffers: Int,
    val accepted: Int,
    val rejected: Int,
    val totalMinutes: Int,
) {
    companion object {
        val EMPTY = ActivityTotals(0.0, 0.0, 0.0, 0, 0, 0, 0)
    }
}
