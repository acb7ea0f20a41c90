/*
 * A one-pixel full-width line in the given color.
 */
package app.ui.components

import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

@Composable
fun ThinDivider(color: Color, modifier: Modifier = Modifier) {
    // Dp.Hairline gives a one-pixel line at any screen density instead of a width scaled in dp.
    HorizontalDivider(modifier = modifier, thickness = Dp.Hairline, color = color)
}
