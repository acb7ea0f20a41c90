/*
 * The sheet where the payout or the tip of a history offer is entered (app/schedule/ui/
 * HistoryScreenKt.kt): the offer as its title, an amount field starting from the stored value,
 * quick-pick chips for the presets, and clear and confirm buttons. An amount above max or text
 * that is not a number keeps confirm disabled; clear saves no amount. Either button closes the
 * sheet.
 */
package app.schedule.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.R
import app.format.Language
import app.format.LocaleFormats
import app.ui.PaywallSheet
import app.ui.theme.LocalGkColors
import app.ui.theme.LocalGkTypography

@Composable
fun AmountSheet(
    title: String,
    value: Double?,
    presets: List<Double>,
    max: Double,
    lang: Language,
    onSave: (Double?) -> Unit,
    onDismiss: () -> Unit,
    confirmLabel: String = stringResource(R.string.amount_sheet_save),
    clearLabel: String = stringResource(R.string.amount_sheet_clear),
) {
    val colors = LocalGkColors.current
    var input by rememberSaveable { mutableStateOf(value?.toString().orEmpty()) }
    // A comma is read as the decimal point, so "12,5" and "12.5" are the same amount.
    val parsed = input.replace(',', '.').toDoubleOrNull()
    val over = parsed != null && parsed > max
    val valid = parsed != null && parsed >= 0.0 && !over
    PaywallSheet(onDismiss) {
        Text(title, color = colors.textPrimary, style = LocalGkTypography.current.titleSmall)
        Spacer(Modifier.height(12.dp))
        OutlinedTextField(
            value = input,
            onValueChange = { text -> input = text.filter { it.isDigit() || it == '.' || it == ',' } },
            modifier = Modifier.fillMaxWidth().testTag("amount_field"),
            singleLine = true,
            isError = input.isNotEmpty() && !valid,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
        )
        if (over) {
            Text(stringResource(R.string.amount_sheet_over, LocaleFormats.formatMoney(max, 2, lang)), color = colors.bad.content, style = LocalGkTypography.current.caption)
        }
        if (presets.isNotEmpty()) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                presets.forEach { preset ->
                    TextButton(onClick = { input = preset.toString() }, modifier = Modifier.testTag("amount_quick_$preset")) {
                        Text(LocaleFormats.formatMoney(preset, 2, lang), color = colors.textPrimary)
                    }
                }
            }
        }
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
            TextButton(onClick = { onSave(null); onDismiss() }, modifier = Modifier.testTag("amount_clear")) {
                Text(clearLabel, color = colors.textSecondary)
            }
            TextButton(onClick = { onSave(parsed); onDismiss() }, enabled = valid, modifier = Modifier.testTag("amount_save")) {
                Text(confirmLabel, color = colors.brandText)
            }
        }
    }
}

/** The small dot under a highlighted history row. */
@Composable
fun HighlightDot(modifier: Modifier?) {
    Box((modifier ?: Modifier).padding(top = 4.dp).size(6.dp).clip(CircleShape).background(LocalGkColors.current.brand))
}
