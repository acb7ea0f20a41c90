/*
 * Renders a three-line mileage summary inside the caller's column: a label naming the distance
 * unit, the amount as a headline, and a caption below it. All text takes its colour from the
 * supplied palette and its style from the current app typography.
 */
package app.mileage3

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import app.R
import app.format.Language
import app.format.LocaleFormats
import app.offers.DistanceUnit
import app.ui.theme.GkColors
import app.ui.theme.LocalAppTypography

internal class MileageReportCard(
    private val vehicle: DistanceUnit,
    private val colors: GkColors,
    private val amount: Double,
    private val format: Language,
    private val extraAmount: Double?,
) {

    /**
     * As a ColumnScope extension, this must be called inside a column, which stacks the three
     * texts vertically.
     */
    @Composable
    fun ColumnScope.render() {
        Text(
            text = stringResource(R.string.mileage_report_label, vehicle.label),
            style = LocalAppTypography.current.label,
            color = colors.textTertiary,
        )
        Text(
            text = LocaleFormats.formatMoneyForUnit(amount, format, vehicle),
            style = LocalAppTypography.current.headline,
            color = colors.textPrimary,
        )
        // With an extra amount, the caption shows it formatted for the unit as an allowance. With
        // null, it falls back to a revenue caption naming the unit symbol.
        Text(
            text = extraAmount?.let { extra ->
                stringResource(
                    R.string.mileage_report_plus_allowance,
                    LocaleFormats.formatMoneyForUnit(extra, format, vehicle),
                )
            } ?: stringResource(R.string.mileage_report_revenue, vehicle.label),
            modifier = Modifier.testTag("mileage_report_revenue_sub"),
            style = LocalAppTypography.current.caption,
            color = colors.textTertiary,
        )
    }
}
