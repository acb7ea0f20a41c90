/*
 * How a monthly mileage report is exported (the export screen's choices): the language of its
 * texts and the file format.
 */
package app.offers

import app.format.Language

data class ReportOptions(
    val language: Language,
    val format: ReportFormat,
)

/** The file an exported mileage report is written to: a paginated PDF or a CSV of its days. */
enum class ReportFormat {
    PDF,
    CSV,
}
