/*
 * Converts the default palette's colours to ARGB integers once, for the exported report,
 * regardless of the theme shown on screen.
 */
package app.mileage3

import androidx.compose.ui.graphics.toArgb
import app.mileage2.MileagePdfPalette
import app.ui.theme.GkPalettes

internal object ReportTheme {
    // The light palette: a report is a document for paper and for other people's screens.
    private val colors = GkPalettes.lightColors

    val theme = MileagePdfPalette(
        textColor = colors.textPrimary.toArgb(),
        secondaryTextColor = colors.textTertiary.toArgb(),
        accentColor = colors.brand.toArgb(),
        separatorColor = colors.line.toArgb(),
        backgroundColor = colors.surface.toArgb(),
    )
}
