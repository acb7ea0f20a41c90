/*
 * A driver's report, with an optional comment, the expected values and the missing keys.
 */
package app.report

import app.extract.FieldKey

data class DriverReport(
    val comment: String?,
    val expected: Map<FieldKey, Double>,
    val missing: List<FieldKey>
)
