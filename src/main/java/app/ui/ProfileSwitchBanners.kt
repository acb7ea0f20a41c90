/*
 * Renders a tappable, card-style banner that announces a switch to a named profile, and lazily
 * builds a credit-card vector icon that it then caches. The outer Box adds status-bar and
 * screen-edge spacing. The inner Row draws the card, takes the click, and lays out a fixed icon
 * tile, a text column and a trailing chevron. The second text line shows a formatted end time, or
 * a permanent label when no time is given.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.R
import app.icons.PanelIcons
import app.rules.rememberTimeFormat
import app.icons.ChevronIcon
import app.ui.theme.LocalAppTypography
import app.ui.theme.LocalGkColors
import app.ui.theme.ScreenHorizontalPadding
import java.time.LocalTime

object ProfileSwitchBanners {

    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    fun ProfileSwitchBanner(
        name: String,
        icon: String,
        time: LocalTime?,
        onClick: () -> Unit,
        modifier: Modifier = Modifier
    ) {
        val colors = LocalGkColors.current
        val r20 = RoundedCornerShape(20.dp)
        val timeFmt = rememberTimeFormat()
        // ifBlank covers both empty and whitespace-only names, so the title never shows an empty
        // placeholder.
        val displayName = name.ifBlank { stringResource(R.string.untitled) }

        // statusBarsPadding comes before the 8dp padding, so the banner first clears the
        // status-bar inset and then adds its own gap.
        Box(
            modifier = modifier
                .fillMaxWidth()
                .statusBarsPadding()
                .padding(horizontal = ScreenHorizontalPadding, vertical = 8.dp)
        ) {
            // Modifier order matters here. The shadow comes before clip so it is drawn outside the
            // rounded shape. Clip comes before background and clickable so both the fill and the
            // ripple follow the 20dp corners. Padding comes after clickable so the inner padding
            // is also part of the touch target. testTagsAsResourceId exposes the test tag as a
            // resource id to UI automation tools.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .shadow(10.dp, r20, ambientColor = Color.Black, spotColor = Color.Black)
                    .clip(r20)
                    .background(colors.surface)
                    .border(1.dp, colors.line, r20)
                    .clickable(role = Role.Button, onClick = onClick)
                    .semantics { testTagsAsResourceId = true }
                    .padding(horizontal = 14.dp, vertical = 12.dp)
                    .testTag("profile_switch_banner"),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    modifier = Modifier
                        .size(40.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(colors.brandContainer),
                    contentAlignment = Alignment.Center
                ) {
                    // The icon is looked up by its string name and has no content description, so
                    // accessibility services read only the text beside it.
                    Icon(
                        imageVector = PanelIcons.forKey(icon),
                        contentDescription = null,
                        tint = colors.brandText,
                        modifier = Modifier.size(22.dp)
                    )
                }
                Spacer(modifier = Modifier.width(12.dp))
                // The weight lets the column take whatever width is left after the 40dp tile, two
                // 12dp spacers and the 20dp chevron, so a long title is cut off with an ellipsis
                // instead of pushing the chevron off screen.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(2.dp)
                ) {
                    Text(
                        text = stringResource(R.string.banner_title, displayName),
                        color = colors.textPrimary,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = LocalAppTypography.current.titleSmall
                    )
                    // A null time means the switch has no end and shows the permanent label;
                    // otherwise the time is formatted by the remembered formatter into the "until"
                    // string.
                    Text(
                        text = time?.let {
                            stringResource(R.string.banner_until, timeFmt.format2(it))
                        } ?: stringResource(R.string.permanent),
                        color = colors.textTertiary,
                        maxLines = 1,
                        style = LocalAppTypography.current.bodySmall
                    )
                }
                Spacer(modifier = Modifier.width(12.dp))
                ChevronIcon(20.dp)
            }
        }
    }

    /**
     * The icon is built on the first read and stored in _creditCardIcon, and later reads return
     * the stored instance without rebuilding.
     */
    val creditCardIcon: ImageVector
        get() {
            return _creditCardIcon ?: ImageVector.Builder(
                name = "Outlined.CreditCard",
                defaultWidth = 24.0.dp,
                defaultHeight = 24.0.dp,
                viewportWidth = 24.0f,
                viewportHeight = 24.0f
            ).apply {
                // The outer subpath traces a rounded rectangle from 2 to 22 by 4 to 20. The two
                // inner subpaths run in the opposite direction, so under the default nonzero fill
                // they become holes at y 6–8 and y 12–18. What stays filled is a 2-unit border
                // plus a solid stripe from y 8 to 12.
                path(fill = SolidColor(Color.Black)) {
                    moveTo(20.0f, 4.0f)
                    horizontalLineTo(4.0f)
                    curveToRelative(-1.11f, 0.0f, -1.99f, 0.89f, -1.99f, 2.0f)
                    lineTo(2.0f, 18.0f)
                    curveToRelative(0.0f, 1.11f, 0.89f, 2.0f, 2.0f, 2.0f)
                    horizontalLineToRelative(16.0f)
                    curveToRelative(1.11f, 0.0f, 2.0f, -0.89f, 2.0f, -2.0f)
                    lineTo(22.0f, 6.0f)
                    curveToRelative(0.0f, -1.11f, -0.89f, -2.0f, -2.0f, -2.0f)
                    close()
                    moveTo(20.0f, 18.0f)
                    lineTo(4.0f, 18.0f)
                    verticalLineToRelative(-6.0f)
                    horizontalLineToRelative(16.0f)
                    verticalLineToRelative(6.0f)
                    close()
                    moveTo(20.0f, 8.0f)
                    lineTo(4.0f, 8.0f)
                    lineTo(4.0f, 6.0f)
                    horizontalLineToRelative(16.0f)
                    verticalLineToRelative(2.0f)
                    close()
                }
            }.build().also { _creditCardIcon = it }
        }

    /**
     * Stays null until creditCardIcon is first read.
     */
    private var _creditCardIcon: ImageVector? = null
}
