/*
 * Converts the default palette's colours to ARGB integers once, for the exported report,
 * regardless of the theme shown on screen.
 */
package app.mileage3

import androidx.compose.ui.graphics.toArgb
import app.mileage2.TicketItem
import app.ui.theme.GkPalettes

internal object ReportTheme {
    private val colors = GkPalettes.defaultColors

    val theme = TicketItem(
        gk = colors.textPrimary.toArgb(),
        gkMuted = colors.textTertiary.toArgb(),
        gkBrand = colors.brand.toArgb(),
        line = colors.line.toArgb(),
        surface = colors.surface.toArgb(),
    )
}
