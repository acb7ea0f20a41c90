/*
 * Lays out a selectable card inside a Column. A row holds an icon tile, a label over a value, and
 * a round selection indicator on the right, with an optional footer below the row. The caller
 * supplies the selection state and the two optional composable slots, so the card holds no state
 * of its own.
 */
package app.auth.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import app.ui.components.AppIcons
import app.ui.components.IconTile
import app.ui.theme.GkColors
import app.ui.theme.LocalAppTypography

@Composable
fun ColumnScope.DetailCardContent(
    footerAction: (@Composable () -> Unit)?,
    icon: ImageVector,
    iconColor: Color,
    isSelected: Boolean,
    colors: GkColors,
    displayValue: String,
    label: String,
    verificationBadge: (@Composable () -> Unit)?,
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        IconTile(
            icon = icon,
            color = iconColor,
        )
        Spacer(modifier = Modifier.width(16.dp))
        // Weight 1f lets the text column take all leftover width, which keeps the selection
        // indicator pinned to the right edge whatever the label length.
        Column(modifier = Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = label,
                    color = colors.textPrimary,
                    style = LocalAppTypography.current.cardTitle,
                )
                // The 8dp spacer is emitted only together with the badge, so a card without a
                // badge has no trailing gap after its label.
                verificationBadge?.let {
                    Spacer(
                        modifier = Modifier.width(8.dp)
                    )
                    it()
                }
            }
            // The 2dp gap keeps the value visually tied to the label above it.
            Spacer(modifier = Modifier.height(2.dp))
            Text(
                text = displayValue,
                color = colors.textSecondary,
                style = LocalAppTypography.current.cardSubtitle,
            )
        }
        Spacer(
            modifier = Modifier.width(12.dp)
        )
        // Round selection indicator: filled with a check mark when selected, outlined otherwise
        Box(
            modifier = Modifier
                .size(26.dp)
                .clip(CircleShape)
                .background(if (isSelected) colors.checkedFill else Color.Transparent)
                .border(2.dp, if (!isSelected) colors.checkboxBorder else colors.checkedFill, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            // When selected, the border uses the same colour as the fill, so the ring merges into
            // a solid disc. Only then is the check mark drawn over it.
            if (isSelected) {
                Icon(
                    imageVector = AppIcons.Check,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = colors.checkmark,
                )
            }
        }
    }
    // The footer and its 12dp gap sit outside the row and span the full card width. Both are
    // omitted when footerAction is null.
    footerAction?.let {
        Spacer(
            modifier = Modifier.height(12.dp)
        )
        it()
    }
}
