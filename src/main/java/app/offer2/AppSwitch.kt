/*
 * The app's on/off switch: Material's switch in the brand colors, reporting the flipped value.
 */
package app.offer2

import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import app.ui.theme.LocalGkColors

@Composable
fun AppSwitch(checked: Boolean, onCheckedChange: ((Boolean) -> Unit)?) {
    val colors = LocalGkColors.current
    Switch(
        checked = checked,
        onCheckedChange = onCheckedChange,
        colors = SwitchDefaults.colors(
            checkedThumbColor = colors.onBrand,
            checkedTrackColor = colors.brand,
            uncheckedThumbColor = colors.textTertiary,
            uncheckedTrackColor = colors.control,
            uncheckedBorderColor = colors.line,
        ),
    )
}
