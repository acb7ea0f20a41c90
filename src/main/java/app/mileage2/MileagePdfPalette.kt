/*
 * The ARGB colours PdfReportWriter draws a mileage report with: page background, main and
 * secondary text, the accent of the column titles and the separator lines. ReportTheme fills it
 * from the app palette.
 */
package app.mileage2

data class MileagePdfPalette(
    val textColor: Int,
    val secondaryTextColor: Int,
    val accentColor: Int,
    val separatorColor: Int,
    val backgroundColor: Int,
)
