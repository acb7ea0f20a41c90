/*
 * A small round mark for an on/off feature: filled with a check in the brand color when on, an
 * empty ring when off.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui.theme.LocalGkColors

/**
 * Draws the same 24 dp circle in both states, so a row does not shift when the flag flips. Only
 * the fill, the border color and the check change.
 */
@Composable
fun EnabledIndicator(enabled: Boolean, modifier: Modifier = Modifier) {
    val colors = LocalGkColors.current
    // The clip comes before the background so the fill stays inside the circle, and the border
    // takes CircleShape so the 2 dp ring follows the same outline. When off, the transparent fill
    // lets the parent show through inside a ring in the line color.
    Box(
        modifier = modifier
            .size(24.dp)
            .clip(CircleShape)
            .background(if (enabled) colors.brand else Color.Transparent)
            .border(2.dp, if (enabled) colors.brand else colors.line, CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        if (enabled) {
            // The 16 dp check leaves a 4 dp margin on each side inside the 24 dp circle. Its null
            // description means it is not read out on its own.
            Icon(Icons.Filled.Check, contentDescription = null, modifier = Modifier.size(16.dp), tint = colors.onBrand)
        }
    }
}
