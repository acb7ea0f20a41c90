/*
 * One day's kilometres per kind, where totalKm adds them, e.g. 10 + 2.5 + 4 = 16.5.
 */
package app.mileage

import java.time.LocalDate

/** Kilometres for one day, by mileage kind. */
data class MileageDayTotals(val date: LocalDate, val tripKm: Double, val approachKm: Double, val personalKm: Double,) {
    val totalKm: Double get() = tripKm + approachKm + personalKm
}
