/*
 * The inside of the export screen's details card: one label and value row for the period, the
 * total and business distance and the deduction (or a note when the country has no rate yet).
 */
package app.export

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.format.Language
import app.format.LocaleFormats
import app.mileage.ExportDetails
import app.ui.theme.LocalGkColors
import app.ui.theme.LocalGkTypography
import java.time.ZoneId

/**
 * Shows four label and value rows in a fixed order: period, total distance, business distance and
 * deduction.
 */
@Composable
fun ExportDetailsContent(details: ExportDetails, language: Language) {
    // Both LocalDate bounds become instants at the start of the day in the device zone, and the
    // same zone goes to formatDate, so each shows the same calendar day it holds.
    val zone = ZoneId.systemDefault()
    val period = LocaleFormats.formatDate(details.from.atStartOfDay(zone).toInstant(), language, true, zone) +
        " – " + LocaleFormats.formatDate(details.to.atStartOfDay(zone).toInstant(), language, true, zone)
    DetailRow(stringResource(R.string.export_details_period), period, "export_details_period")
    DetailRow(stringResource(R.string.export_details_distance), LocaleFormats.formatQuantity(details.totalKm, language, details.unit), "export_details_distance")
    DetailRow(stringResource(R.string.export_details_business), LocaleFormats.formatQuantity(details.businessKm, language, details.unit), "export_details_business")
    // A null deduction shows the export_details_none text instead of an amount; otherwise the
    // amount is written with two decimals in the language's money format.
    DetailRow(
        stringResource(R.string.export_details_deduction),
        details.deduction?.let { LocaleFormats.formatMoney(it, 2, language) } ?: stringResource(R.string.export_details_none),
        "export_details_deduction",
    )
}

@Composable
private fun DetailRow(label: String, value: String, tag: String) {
    val colors = LocalGkColors.current
    // The label gets weight 1f, so it takes all the width the value leaves and pushes the value to
    // the right edge.
    Row(Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        Text(label, Modifier.weight(1f), color = colors.textSecondary, style = LocalGkTypography.current.bodySmall)
        // Only the value carries the tag, so UI tests can find each value by the tag its caller
        // passes.
        Text(value, Modifier.testTag(tag), color = colors.textPrimary, style = LocalGkTypography.current.label)
    }
}
