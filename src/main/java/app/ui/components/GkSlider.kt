/*
 * The app's slider: a material slider in the brand color over [valueRange] that snaps to [step]
 * (the tick marks are not drawn).
 */
package app.ui.components

import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.ui.theme.LocalGkColors
import kotlin.math.roundToInt

@Composable
fun GkSlider(
    value: Float,
    onValueChange: (Float) -> Unit,
    valueRange: ClosedFloatingPointRange<Float>,
    step: Float,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    val colors = LocalGkColors.current
    // Slider's steps count the positions between the two ends.
    val steps = if (step > 0f) (((valueRange.endInclusive - valueRange.start) / step).roundToInt() - 1).coerceAtLeast(0) else 0
    Slider(
        value = value.coerceIn(valueRange),
        onValueChange = onValueChange,
        modifier = modifier,
        enabled = enabled,
        valueRange = valueRange,
        steps = steps,
        colors = SliderDefaults.colors(
            thumbColor = colors.brand,
            activeTrackColor = colors.brand,
            inactiveTrackColor = colors.control,
            activeTickColor = Color.Transparent,
            inactiveTickColor = Color.Transparent,
        ),
    )
}
