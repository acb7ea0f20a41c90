/*
 * What the export screen's card says about the report about to be written: its month, its total
 * and business distance, the distance unit, and the deduction when the country's rate is known.
 */
package app.mileage

import app.offers.DistanceUnit
import java.time.LocalDate

data class ExportDetails(
    val from: LocalDate,
    val to: LocalDate,
    val totalKm: Double,
    val businessKm: Double,
    val unit: DistanceUnit,
    val deduction: Double?,
)
