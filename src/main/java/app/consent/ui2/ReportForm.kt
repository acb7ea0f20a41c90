/*
 * Holds the driver's raw report input and turns it into a DriverReport. The ride type goes into
 * the comment text, other fields are parsed as prices, and supported metric fields are scaled by
 * the distance unit.
 */
package app.consent.ui2

import app.extract.FieldKey
import app.extract.parsePrice
import app.offers.DistanceUnit
import app.report.DriverReport

/**
 * One raw text field per extractable price/metric plus a free-text [comment].
 */
data class ReportForm(val expected: Map<FieldKey, String> = emptyMap(), val comment: String = "") {
    /**
     * The report counts as blank when the comment and ride type are empty and no other field
     * parses; unparseable text still counts as blank.
     */
    val isBlankReport: Boolean
        get() = comment.isBlank() &&
            expected[FieldKey.RIDE_TYPE]?.trim()?.takeIf(String::isNotEmpty) == null &&
            expected.filterKeys { it != FieldKey.RIDE_TYPE }.values.all { it.parsePrice() == null }

    fun toReport(unit: DistanceUnit, missing: List<FieldKey>): DriverReport {
        val rideType = expected[FieldKey.RIDE_TYPE]?.trim()?.takeIf(String::isNotEmpty)
        val comment = listOfNotNull(
            rideType?.let { "rideType: $it" },
            this.comment.trim().takeIf(String::isNotEmpty),
        ).joinToString("\n").ifEmpty { null }
        val fields = expected.filterKeys { it != FieldKey.RIDE_TYPE }.mapNotNull { (key, text) ->
            val value = text.parsePrice()?.toDouble() ?: return@mapNotNull null
            val converted = when (key) {
                in ReportUploads.supportedMetrics -> value * unit.kmPerUnit
                else -> value
            }
            key to converted
        }.toMap()
        return DriverReport(comment, fields, missing)
    }
}
