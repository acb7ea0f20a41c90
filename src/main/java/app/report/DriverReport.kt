/*
 * A driver's report, with an optional comment, the expected values and the missing keys.
 */
package app.report

data class DriverReport(
    val comment: String?,
    val expected: Map<String, String?>,
    val missing: List<String>
)
