/*
 * The card of the update banner: an icon, a title and a body, with a primary action and an
 * optional secondary one. The failed state passes its own title, border and icon colors; the
 * other states take the palette's defaults. warningIcon and downloadIcon are the two icons the
 * banner shows.
 */
package app.icons

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import app.ui.theme.GkDimens
import app.ui.theme.GkPalettes
import app.ui.theme.LocalGkTypography

/** The icon of the offered, ready and failed update. */
val warningIcon: ImageVector get() = Icons.Filled.Warning

/** The icon of the running download. */
val downloadIcon: ImageVector get() = Icons.Filled.ArrowDropDown

@Composable
fun UpdateCard(
    icon: ImageVector,
    title: String,
    body: String,
    primaryLabel: String,
    onPrimary: () -> Unit,
    modifier: Modifier = Modifier,
    secondaryLabel: String? = null,
    onSecondary: (() -> Unit)? = null,
    titleColor: Color = Color.Unspecified,
    borderColor: Color = Color.Unspecified,
    iconTint: Color = Color.Unspecified,
) {
    val colors = GkPalettes.typefaces.current
    val typography = LocalGkTypography.current
    Surface(
        modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        shape = RoundedCornerShape(GkDimens.cardRadius),
        color = colors.surface,
        border = BorderStroke(1.dp, if (borderColor == Color.Unspecified) colors.line else borderColor),
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(icon, contentDescription = null, tint = if (iconTint == Color.Unspecified) colors.brand else iconTint, modifier = Modifier.size(20.dp))
                Spacer(Modifier.width(10.dp))
                Text(title, style = typography.titleSmall, color = if (titleColor == Color.Unspecified) colors.textPrimary else titleColor)
            }
            Spacer(Modifier.size(6.dp))
            Text(body, style = typography.bodySmall, color = colors.textSecondary)
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                if (secondaryLabel != null && onSecondary != null) {
                    TextButton(onClick = onSecondary) { Text(secondaryLabel, style = typography.label, color = colors.textSecondary) }
                }
                TextButton(onClick = onPrimary) { Text(primaryLabel, style = typography.label, color = colors.brandText) }
            }
        }
    }
}
