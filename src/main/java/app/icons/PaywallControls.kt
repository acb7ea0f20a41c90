/*
 * Controls of the paywall body (app/paywall/PaywallScreen.kt): the app logo sized in plain dp
 * numbers, a segmented selector whose segments may carry a badge, and a text-only action button.
 */
package app.icons

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.theme.LocalGkColors
import app.ui.theme.LocalGkTypography

/** The app logo, [size] dp wide (the corner and icon sizes follow the logo's own proportions). */
@Composable
fun AppLogo(size: Int, cornerRadius: Int, iconSize: Int) {
    app.ui.components.AppLogo(size.dp)
}

/**
 * One row of segments named [labels]; [selected] is highlighted and a tap reports the segment's
 * index to [onSelect]. A segment with an entry in [badges] shows that text under its label.
 */
@Composable
fun SegmentedSelector(
    labels: List<String>,
    selected: Int,
    onSelect: (Int) -> Unit,
    height: Dp = 44.dp,
    badges: Map<Int, String> = emptyMap(),
) {
    val colors = LocalGkColors.current
    val shape = RoundedCornerShape(12.dp)
    Row(
        Modifier.fillMaxWidth().height(height).clip(shape).background(colors.surface).border(1.dp, colors.line, shape).padding(3.dp),
        horizontalArrangement = Arrangement.spacedBy(3.dp),
    ) {
        labels.forEachIndexed { index, label ->
            val isSelected = index == selected
            Box(
                Modifier.weight(1f).fillMaxHeight().clip(RoundedCornerShape(10.dp))
                    .background(if (isSelected) colors.brandContainer else colors.surface)
                    .semantics { this.selected = isSelected }
                    .clickable(role = Role.Tab) { onSelect(index) },
                contentAlignment = Alignment.Center,
            ) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(label, color = if (isSelected) colors.brandText else colors.textPrimary, style = LocalGkTypography.current.labelBold)
                    badges[index]?.let { Text(it, color = colors.good.color, style = LocalGkTypography.current.caption) }
                }
            }
        }
    }
}

/** A text button in the brand colour. */
@Composable
fun TextActionButton(text: String, onClick: () -> Unit) {
    TextButton(onClick, Modifier.fillMaxWidth()) {
        Text(text, color = LocalGkColors.current.brandText, style = LocalGkTypography.current.button)
    }
}
