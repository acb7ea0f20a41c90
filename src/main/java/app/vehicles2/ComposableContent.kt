/*
 * The inside of the mileage report's deduction card (ScheduleWindow.kt deductionRow): the
 * deduction of the period in large type, the business distance it is computed on, and the rate
 * it was priced with (its year, the first tier's amount per unit of the rate, and the unit).
 */
package app.vehicles2

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import app.R
import app.format.Language
import app.format.LocaleFormats
import app.gk.state.LocalDistanceUnit
import app.mileage3.MileageReportState
import app.offers.MileageDeduction
import app.ui.theme.ConsentTheme
import app.ui.theme.GkColors

@Composable
fun ComposableContent(colors: GkColors, deduction: MileageDeduction, lang: Language, state: MileageReportState) {
    val typography = ConsentTheme.typography.current
    Text(
        stringResource(R.string.mileage_report_deduction_label),
        color = colors.brandText,
        style = typography.caption,
    )
    Text(
        LocaleFormats.formatMoney(deduction.amount, 2, lang),
        modifier = Modifier.testTag("mileage_report_deduction_amount"),
        color = colors.brandTextStrong,
        style = typography.headline,
    )
    val business = state.summary.tripKm + state.summary.approachKm
    val rate = deduction.rate
    Text(
        stringResource(
            R.string.mileage_report_deduction_basis,
            LocaleFormats.formatQuantity(business, lang, LocalDistanceUnit.current),
            LocaleFormats.formatMoney(rate.tiers.first().rate, 2, lang) + "/" + rate.unit.label,
            rate.year,
        ),
        color = colors.brandText,
        style = typography.caption,
    )
}
