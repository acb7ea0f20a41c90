/*
 * Draws a slider card inside a Column: a title with the current value, the slider, and a row of
 * range labels. Every displayed number goes through labelFormatter. valueFormatter is given to the
 * slider as its change callback, so the caller receives every slider move.
 */
package app.auth.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.components.ValueSlider
import app.ui.theme.GkColors
import app.ui.theme.LocalAppTypography

@Composable
fun ColumnScope.MetricCardContent(
    value: Float,
    valueFormatter: (Float) -> Unit,
    range: ClosedFloatingPointRange<Float>,
    step: Float,
    threshold: Float,
    colors: GkColors,
    title: String,
    labelFormatter: (Float) -> String,
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = colors.textPrimary,
            style = LocalAppTypography.current.sliderLabel,
        )
        // Shows the value passed in, not the slider's live position, so this label changes only
        // when the caller recomposes with a new value.
        Text(
            text = labelFormatter(value),
            color = colors.textPrimary,
            style = LocalAppTypography.current.sliderValue,
        )
    }
    Spacer(
        modifier = Modifier.height(6.dp)
    )
    // valueFormatter is wired as onValueChange. Despite its name, it is the function that receives
    // each new slider value.
    ValueSlider(
        value = value,
        onValueChange = valueFormatter,
        valueRange = range,
        step = step,
        threshold = threshold,
        trackHeight = 8,
        thumbSize = 30,
    )
    // The two weight 1f children split the leftover width equally, which keeps the threshold hint
    // centred. For example, in a 300dp row with a 100dp hint, each side gets 100dp. The end label
    // is right-aligned within its half.
    Row(
        modifier = Modifier.fillMaxWidth(),
    ) {
        Text(
            text = labelFormatter(range.start),
            modifier = Modifier.weight(1f),
            color = colors.textMuted,
            style = LocalAppTypography.current.rangeLabel,
        )
        // The hint resource takes one argument, the threshold formatted by labelFormatter.
        Text(
            text = stringResource(2131887120, labelFormatter(threshold)),
            color = colors.accent,
            style = LocalAppTypography.current.rangeHint,
        )
        Column(
            modifier = Modifier.weight(1f),
            horizontalAlignment = Alignment.End,
        ) {
            Text(
                text = labelFormatter(range.endInclusive),
                color = colors.textMuted,
                style = LocalAppTypography.current.rangeLabel,
            )
        }
    }
}
