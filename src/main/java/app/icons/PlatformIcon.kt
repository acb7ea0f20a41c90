/*
 * A platform's badge: a circle of the given size in the colour of the platform's category, with
 * the first letter of its name. The bubble panel's rows, the editors and the support screens show
 * it next to a platform's name.
 */
package app.icons

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.offers.Category
import app.offers.Platform
import app.ui.theme.LocalGkColors
import app.ui.theme.LocalGkTypography

@Composable
fun PlatformIcon(platform: Platform, size: Dp, modifier: Modifier = Modifier) {
    val colors = LocalGkColors.current
    val fill = when (platform.category) {
        Category.TRANSPORT -> colors.transport
        Category.FOOD -> colors.food
        Category.PARCEL -> colors.parcel
        else -> colors.tools
    }
    Box(
        modifier = modifier.size(size).clip(CircleShape).background(fill),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = platform.displayName.take(1).uppercase(),
            color = colors.onCategory,
            style = if (size >= 28.dp) LocalGkTypography.current.titleSmall else LocalGkTypography.current.labelSmall,
        )
    }
}
