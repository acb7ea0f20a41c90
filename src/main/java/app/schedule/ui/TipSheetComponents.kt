/*
 * Renders a sheet where the user types or picks a tip amount, checks it against an upper limit and
 * hands the parsed value back; it also provides a lazily built, cached vector icon. TipSheetDialog
 * only hosts TipSheetContent inside PaywallSheet. All input state lives in TipSheetContent, which
 * reparses the text on every recomposition and derives the error, the limit warning and the save
 * button's enabled state from that one parse. Quick-pick chips and typing both write the same
 * state, so both go through the same check before onSave runs.
 */
package app.schedule.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.materialIcon
import androidx.compose.material.icons.materialPath
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.R
import app.format.Language
import app.format.LocaleFormats
import app.format.parseDistance
import app.icons.Components
import app.icons.ComposeButtons
import app.icons.PickerIcons
import app.ui.PaywallSheet
import app.ui.theme.ConsentTheme

/**
 * Forwards every argument unchanged; onDismiss serves both as the sheet's dismiss handler and as
 * the content's cancel action, so both end the same way.
 */
@Composable
fun TipSheetDialog(
    recall: String,
    recallValue: Double?,
    list: List<Double>,
    maxTip: Double,
    lang: Language,
    onSave: (Double?) -> Unit,
    onDismiss: () -> Unit,
    title: String = stringResource(R.string.ui_add_recall),
    message: String = stringResource(R.string.ui_saldo_hasta_esta),
) {
    PaywallSheet(onDismiss) {
        TipSheetContent(recall, recallValue, list, maxTip, lang, onSave, onDismiss, title, message)
    }
}

@Composable
fun TipSheetContent(
    recall: String,
    recallValue: Double?,
    list: List<Double>,
    maxTip: Double,
    lang: Language,
    onSave: (Double?) -> Unit,
    onCancel: () -> Unit,
    title: String,
    message: String,
) {
    val colors = ConsentTheme.palette
    val typography = ConsentTheme.typography
    // Keyed on lang, so a language change discards typed text and restarts from recallValue: a
    // null recallValue starts empty, while 12.5 starts as "12.5". rememberSaveable keeps the text
    // across configuration changes.
    var input by rememberSaveable(lang) { mutableStateOf(recallValue?.toString().orEmpty()) }
    // Parsed on every recomposition instead of being stored, so the warning, the error state and
    // the saved value always match the current text.
    val parsed = input.parseDistance()
    // With maxTip 20, text that parses to 25 sets over, which shows the limit warning and disables
    // saving; a value equal to maxTip is allowed.
    val over = parsed != null && parsed > maxTip
    // A blank input is accepted and saves null.
    val valid = input.isBlank() || (parsed != null && !over)
    Column(
        modifier = Modifier.testTag("tip_sheet"),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Text(title, color = colors.textPrimary, style = typography.title)
            Text(recall, color = colors.textTertiary, style = typography.body)
        }
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Components.Title(stringResource(R.string.ui_cantidad), null)
            // The change handler drops every character except digits, '.' and ','; typing "1,5a"
            // keeps "1,5". Both separators are kept and left for parseDistance to read.
            Components.TextField(
                value = input,
                onValueChange = { input = it.filter { c -> c.isDigit() || c == '.' || c == ',' } },
                modifier = Modifier.testTag("tip_field"),
                prefix = "$",
                singleLine = true,
                height = 64.dp,
                radius = 18.dp,
                textStyle = typography.display,
                prefixStyle = typography.headline,
                keyboardType = KeyboardType.Decimal,
                isError = !valid,
            )
            // Only the over-limit case gets a message; text that fails to parse only turns the
            // field to its error state.
            if (over) {
                Text(
                    text = stringResource(R.string.ui_la_propina_no_puede_superar, LocaleFormats.formatMoneyAuto(maxTip, lang)),
                    color = colors.status.bad,
                    style = typography.caption,
                )
            }
        }
        // No chip row is drawn for an empty list; otherwise each chip takes an equal share of the
        // width.
        if (list.isNotEmpty()) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Tapping a chip replaces the text with value.toString(), so 5.0 becomes "5.0",
                // which then goes through the same parse and limit check as typed text. The test
                // tag embeds the same string.
                list.forEach { value ->
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .height(48.dp)
                            .clip(RoundedCornerShape(24.dp))
                            .background(colors.surfaceVariant)
                            .border(1.dp, colors.border, RoundedCornerShape(24.dp))
                            .clickable { input = value.toString() }
                            .testTag("tip_quick_$value"),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = LocaleFormats.formatMoneyAuto(value, lang),
                            color = colors.textPrimary,
                            style = typography.button,
                        )
                    }
                }
            }
        }
        Row(verticalAlignment = Alignment.Top) {
            Icon(PickerIcons.ic_data, null, Modifier.size(18.dp), tint = colors.brand)
            Spacer(Modifier.width(10.dp))
            Text(message, color = colors.textTertiary, style = typography.caption)
        }
        Row(
            modifier = Modifier.padding(top = 2.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            ComposeButtons.TextButton(stringResource(R.string.ui_cancelar), onCancel, modifier = Modifier.weight(1f))
            // Saves the parse result of the current text, and only while valid holds.
            ComposeButtons.PrimaryButton(
                stringResource(R.string.ui_cerrar),
                { onSave(parsed) },
                modifier = Modifier.weight(1f).testTag("tip_save"),
                enabled = valid,
            )
        }
    }
}

/**
 * Builds the vector on first read and stores it in locationOnIcon, so later reads return the same
 * instance without rebuilding the paths.
 */
val locationOn: ImageVector
    get() = locationOnIcon ?: materialIcon(name = "Outlined.LocationOn") {
        materialPath {
            moveTo(12f, 2f)
            curveTo(8.13f, 2f, 5f, 5.13f, 5f, 9f)
            curveToRelative(0f, 5.25f, 7f, 13f, 7f, 13f)
            quadToRelative(7f, -7.75f, 7f, -13f)
            curveToRelative(0f, -3.87f, -3.13f, -7f, -7f, -7f)
            close()
            moveTo(7f, 9f)
            curveToRelative(0f, -2.76f, 2.24f, -5f, 5f, -5f)
            quadToRelative(5f, 2.24f, 5f, 5f)
            curveToRelative(0f, 2.88f, -2.88f, 7.19f, -5f, 9.88f)
            curveTo(9.92f, 16.21f, 7f, 11.85f, 7f, 9f)
            close()
        }
        // A second path drawn over the first, made of two half-circle arcs of radius 2.5 around
        // (12, 9) that together close a full circle.
        materialPath {
            moveTo(12f, 9f)
            moveToRelative(-2.5f, 0f)
            arcToRelative(2.5f, 2.5f, 0f, true, true, 5f, 0f)
            arcToRelative(2.5f, 2.5f, 0f, true, true, -5f, 0f)
        }
    }.also { locationOnIcon = it }

/**
 * Cache behind locationOn; null until the getter first runs.
 */
private var locationOnIcon: ImageVector? = null
