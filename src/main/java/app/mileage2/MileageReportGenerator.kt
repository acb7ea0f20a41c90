/*
 * Builds a localized monthly mileage PDF. generate reads string resources in the requested
 * language and turns the report's summary, its optional revenue-per-unit and deduction figures,
 * and its non-empty days into a MileagePdfContent. It then hands that content and the palette to
 * PdfReportWriter, which writes a file in the cache. generateCsv writes the same daily table (the
 * column titles, then one row per non-empty day) as a CSV file beside it. All dates are formatted
 * at the start of their day in the environment clock's zone, so the period, the daily rows and
 * the generated stamp share one zone.
 */
package app.mileage2

import app.R
import app.format.Language
import app.format.LocaleFormats
import app.offers.Country
import app.offers.DistanceUnit
import android.content.res.Configuration
import java.io.File
import java.time.LocalDate
import java.time.format.TextStyle
import java.util.Locale
import java.time.YearMonth
import kotlin.math.roundToInt

/**
 * Generates the monthly mileage PDF report.
 *
 * The report lists the mileage summary, the revenue and deduction figures, followed by the per-day
 * table. It is paginated across A4 portrait pages via [PdfReportWriter]. Returns the generated file.
 */
class MileageReportGenerator(
    private val environment: ReportEnvironment,
    private val report: MileageMonthReport,
    private val language: Language,
    private val unit: DistanceUnit,
    private val country: Country,
    private val palette: MileagePdfPalette,
) {
    /** Builds the full PDF and returns it, paginated as needed, as a [File] under the report cache dir. */
    fun generate(): File {
        val context = environment.context
        val summary = report.summary
        val pdfContent = content()
        val reportsDir = File(context.cacheDir, "reports").apply { mkdirs() }
        // The name depends only on the year and month of summary.from, so regenerating the same
        // month overwrites the earlier file.
        val file = File(reportsDir, "zenrobex-mileage-${YearMonth.from(summary.from)}.pdf")
        // use closes the stream even when writing throws. The writer closes only its own
        // PdfDocument.
        file.outputStream().use { PdfReportWriter.writeDocument(content = pdfContent, palette = palette, stream = it) }
        return file
    }

    /**
     * Writes the report's daily table as CSV (RFC 4180: comma-separated, cells with a comma, quote
     * or line break quoted) and returns the file, named like the PDF with a .csv extension.
     */
    fun generateCsv(): File {
        val context = environment.context
        val content = content()
        val reportsDir = File(context.cacheDir, "reports").apply { mkdirs() }
        val file = File(reportsDir, "zenrobex-mileage-${YearMonth.from(report.summary.from)}.csv")
        file.bufferedWriter().use { writer ->
            (listOf(content.columns) + content.rows).forEach { cells ->
                writer.write(cells.joinToString(",") { csvCell(it) })
                writer.write("\r\n")
            }
        }
        return file
    }

    private fun csvCell(text: String): String =
        if (text.any { it == ',' || it == '"' || it == '\n' || it == '\r' }) "\"" + text.replace("\"", "\"\"") + "\"" else text

    /** The localized texts of the report: summary rows, the daily table and the footer. */
    private fun content(): MileagePdfContent {
        val locale = LocaleFormats.toLocale(language)
        val context = environment.context
        // Resources come from a copy of the current configuration with the report locale set, so
        // labels follow language rather than the device locale. The unmodified context is still
        // used for cacheDir.
        val config = Configuration(context.resources.configuration).apply { setLocale(locale) }
        val localizedContext = context.createConfigurationContext(config)
        val resources = localizedContext.resources
        val clock = environment.clock
        // Today's date comes from the injected clock rather than the system default, so a fixed
        // Clock gives a fixed generated stamp.
        val ref = LocalDate.now(clock)
        val zone = clock.zone

        val summary = report.summary
        val selection = report.deduction

        // Each row is a (label, formatted value) pair, drawn in this order on page 1. The business
        // row adds the trip and approach distances.
        val summaryRows = buildList {
            add(
                resources.getString(R.string.mileage_summary_overall) to
                    LocaleFormats.formatQuantity(summary.totalKm, language, unit),
            )
            add(
                resources.getString(R.string.mileage_summary_business) to
                    LocaleFormats.formatQuantity(summary.tripKm + summary.approachKm, language, unit),
            )
            add(
                resources.getString(R.string.mileage_summary_business_flight) to
                    LocaleFormats.formatQuantity(summary.tripKm, language, unit),
            )
            add(
                resources.getString(R.string.mileage_summary_business_approach) to
                    LocaleFormats.formatQuantity(summary.approachKm, language, unit),
            )
            add(
                resources.getString(R.string.mileage_summary_personal) to
                    LocaleFormats.formatQuantity(summary.personalKm, language, unit),
            )
            // When no distance was driven, the business share is left out instead of dividing by
            // zero. For example, trip 120 plus approach 30 out of 200 total gives 0.75, which is
            // shown as 75 after rounding to a whole percent.
            val businessRate =
                if (summary.totalKm > 0.0) (summary.tripKm + summary.approachKm) / summary.totalKm else null
            businessRate?.let { rate ->
                add(
                    resources.getString(R.string.mileage_summary_business_rate) to
                        LocaleFormats.formatWithSuffix((rate * 100).roundToInt(), language),
                )
            }
            add(
                resources.getString(R.string.mileage_summary_revenue) to
                    LocaleFormats.formatMoney(summary.revenue, 2, language),
            )
            // The revenue-per-unit row appears only when the summary supplies a rate. Its label
            // includes the unit's label.
            summary.revenuePerKm?.let { rate ->
                add(
                    resources.getString(R.string.mileage_rate_line, unit.label) to
                        LocaleFormats.formatMoneyForUnit(rate, language, unit),
                )
            }
            // Without a deduction selection, no deduction row is added. Otherwise the label names
            // the scheme (one string for Country.US, another for every other country), the rate's
            // year and its unit label. The value is the deduction amount with two decimals.
            selection?.let { deduction ->
                val scheme = when (country) {
                    Country.US -> resources.getString(R.string.mileage_rate_company_us)
                    else -> resources.getString(R.string.mileage_rate_company_eu)
                }
                val rate = deduction.rate
                val label = resources.getString(
                    R.string.mileage_summary_deduction,
                    resources.getString(R.string.mileage_rate_tax_year, scheme, rate.year, rate.unit.label),
                )
                add(label to LocaleFormats.formatMoney(deduction.amount, 2, language))
            }
        }

        // Days whose total is zero are skipped. Each row's five cells must line up with the five
        // column titles, because the writer places cells by index. The page label is a lambda
        // because the page count is only known once the writer paginates.
        val pdfContent = MileagePdfContent(
            title = resources.getString(R.string.mileage_report_title, monthLabel(summary.from, locale)),
            period = resources.getString(
                R.string.mileage_report_period,
                LocaleFormats.formatDate(summary.from.atStartOfDay(zone).toInstant(), language, true, zone),
                LocaleFormats.formatDate(summary.to.atStartOfDay(zone).toInstant(), language, true, zone),
            ),
            summary = summaryRows,
            dailyTitle = resources.getString(R.string.mileage_report_daily),
            columns = listOf(
                resources.getString(R.string.mileage_report_col_day),
                resources.getString(R.string.mileage_report_col_trip),
                resources.getString(R.string.mileage_report_col_approach),
                resources.getString(R.string.mileage_report_col_personal),
                resources.getString(R.string.mileage_report_col_total),
            ),
            rows = summary.perDay
                .filter { it.totalKm > 0.0 }
                .map { day ->
                    listOf(
                        LocaleFormats.formatDate(day.date.atStartOfDay(zone).toInstant(), language, false, zone),
                        LocaleFormats.formatQuantity(day.tripKm, language, unit),
                        LocaleFormats.formatQuantity(day.approachKm, language, unit),
                        LocaleFormats.formatQuantity(day.personalKm, language, unit),
                        LocaleFormats.formatQuantity(day.totalKm, language, unit),
                    )
                },
            footnote = resources.getString(R.string.mileage_report_footnote),
            generated = resources.getString(
                R.string.mileage_report_generated,
                LocaleFormats.formatDate(ref.atStartOfDay(zone).toInstant(), language, true, zone),
            ),
            pageLabel = { page, pageCount -> resources.getString(R.string.mileage_report_page, page, pageCount) },
        )

        return pdfContent
    }

    /** The month of [date] as "March 2025" in [locale]. */
    private fun monthLabel(date: LocalDate, locale: Locale): String =
        date.month.getDisplayName(TextStyle.FULL_STANDALONE, locale).replaceFirstChar { it.titlecase(locale) } + " " + date.year
}
