/*
 * Renders a plan card: a circular icon with a small accent badge, an uppercased header built from
 * title, then the subtitle, the description, a confirm button whose label includes days, and a
 * dismiss text button. The card holds no state. Both buttons only forward taps to the caller's
 * onConfirm and onDismiss, and colors come from theme.
 */
package app.paywall

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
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
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.icons.BadgeIcon
import app.icons.CircleIcon
import app.icons.PrimaryButton
import app.icons.TextActionButton
import app.ui.theme.GkColors
import app.ui.theme.LocalAppTypography

class PlanCard(
    val title: String,
    val theme: GkColors,
    val subtitle: String,
    val description: String,
    val days: Int,
    val onConfirm: () -> Unit,
    val onDismiss: () -> Unit,
    val image: ImageVector
) {
    @Composable
    fun Content() {
        Box {
            // The badge Box is declared after CircleIcon inside the same Box, so it draws on top
            // of the icon.
            CircleIcon(image, theme.iconBackground, 64, 30)
            // Small round badge drawn over the corner of the plan icon
            Box(
                Modifier
                    .align(Alignment.BottomEnd)
                    .size(24.dp)
                    .clip(CircleShape)
                    .background(theme.accentBackground),
                contentAlignment = Alignment.Center
            ) {
                // A null content description leaves the badge unlabelled for accessibility; the 14
                // dp glyph sits centered in the 24 dp circle.
                Icon(BadgeIcon, null, Modifier.size(14.dp), tint = theme.accent)
            }
        }
        Spacer(Modifier.height(16.dp))
        // title fills the header resource's placeholder, and then the whole formatted string is
        // uppercased, not just title.
        Text(
            stringResource(R.string.plan_card_header, title).uppercase(),
            color = theme.accent,
            style = LocalAppTypography.current.overline
        )
        Spacer(Modifier.height(6.dp))
        Text(subtitle, color = theme.textPrimary, style = LocalAppTypography.current.title)
        Spacer(Modifier.height(8.dp))
        Text(description, color = theme.textSecondary, style = LocalAppTypography.current.body)
        Spacer(Modifier.height(20.dp))
        // days is the format argument of the confirm label; for example, days 7 puts 7 into the
        // resource's placeholder.
        PrimaryButton(stringResource(R.string.plan_card_confirm, days), onConfirm)
        Spacer(Modifier.width(0.dp))
        TextActionButton(stringResource(R.string.plan_card_dismiss), onDismiss)
    }

}
