/*
 * Pieces of the home screen's bubble card and status legend (app/consent/ui/HomeScreenContent.kt):
 * the colour of each ServiceState, the round bubble button showing the state and the number of
 * live platforms, the summary beside it, one legend entry and the plain text button.
 */
package app.icons

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.theme.GkColors
import app.ui.theme.LocalAppTypography
import app.ui.theme.LocalGkColors

/** The colour the bubble and the legend give [state]. */
fun statusColor(state: ServiceState, colors: GkColors): Color = when (state) {
    ServiceState.IN_TRIP -> colors.brand
    ServiceState.EN_ROUTE -> colors.statusEnRoute
    ServiceState.OFFLINE -> colors.textTertiary
    ServiceState.UNKNOWN -> colors.textDisabled
    ServiceState.IN_SERVICE -> colors.good.content
    ServiceState.PAUSED -> colors.statusPaused
    ServiceState.MODULE_ISSUE -> colors.bad.content
}

/** The round bubble: filled with the state's colour, with the number of live platforms inside. */
@Composable
fun BubbleButton(state: ServiceState, modifier: Modifier, label: Int) {
    val colors = LocalGkColors.current
    Box(
        modifier.size(56.dp).clip(CircleShape).background(statusColor(state, colors)),
        contentAlignment = Alignment.Center,
    ) {
        Text(label.toString(), color = colors.onBrand, style = LocalAppTypography.current.labelBold)
    }
}

/** The summary beside the bubble: a value, a subtitle, an optional third line, in [color]. */
@Composable
fun StatusSummary(value: String, subtitle: String, detail: String?, color: Color) {
    val type = LocalAppTypography.current
    Column(horizontalAlignment = Alignment.End) {
        Text(value, color = color, style = type.labelLarge, textAlign = TextAlign.End)
        if (subtitle.isNotEmpty()) Text(subtitle, color = LocalGkColors.current.textSecondary, style = type.label)
        if (detail != null) Text(detail, color = LocalGkColors.current.textSecondary, style = type.label)
    }
}

/** One legend entry: a dot in the state's colour (ringed when [highlighted]) and its label. */
@Composable
fun StatusLegendItem(state: ServiceState, label: String, highlighted: Boolean, colors: GkColors) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        val dot = Modifier.size(10.dp).clip(CircleShape).background(statusColor(state, colors))
        Box(if (highlighted) dot.border(2.dp, colors.textPrimary, CircleShape) else dot)
        Spacer(Modifier.width(6.dp))
        Text(label, color = colors.textSecondary, style = LocalAppTypography.current.label)
    }
}

/** A text-only button in [color]. */
@Composable
fun TertiaryButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier, color: Color) {
    Box(modifier.clickable(onClick = onClick), contentAlignment = Alignment.Center) {
        Text(text, color = color, style = LocalAppTypography.current.label)
    }
}
