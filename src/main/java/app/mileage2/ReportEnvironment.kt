package app.mileage2

import android.content.Context
import app.format.Language
import app.offers.Country
import app.offers.DistanceUnit
import java.io.File
import java.time.Clock

/** Carries the ambient [Context] and [Clock] for the PDF report generator. */
class ReportEnvironment(
    val context: Context,
    val clock: Clock,
) {
    /** Writes [month] as a PDF in [language] and [unit] and returns the file (MileageReportGenerator). */
    fun export(month: MileageMonthReport, language: Language, unit: DistanceUnit, country: Country, palette: MileagePdfPalette): File =
        MileageReportGenerator(this, month, language, unit, country, palette).generate()

    /** Writes the daily table of [month] as a CSV in [language] and [unit] and returns the file. */
    fun exportCsv(month: MileageMonthReport, language: Language, unit: DistanceUnit, country: Country, palette: MileagePdfPalette): File =
        MileageReportGenerator(this, month, language, unit, country, palette).generateCsv()
}
