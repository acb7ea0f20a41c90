/*
 * Draws a rounded notice card for one Platform, with its displayName filled into the title and
 * body strings, a close button on the header row and two pill actions below. It holds no state:
 * each tap only invokes the matching callback. All colors and text styles come from the
 * LocalGkColors and LocalAppTypography composition locals.
 */
package app.consent.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.R
import app.icons.AppIcons
import app.offers.Platform
import app.ui.theme.ConsentDimens
import app.ui.theme.LocalAppTypography
import app.ui.theme.LocalGkColors

/**
 * Side of the square close touch target; the 20dp close icon sits centered in it, leaving 12dp on
 * each side.
 */
val ModuleNoticeCloseSize = 44.dp

/**
 * Action pills reuse the close size as their height, so every tappable element shares one touch
 * height and changing the close size changes both.
 */
val ModuleNoticeActionHeight = ModuleNoticeCloseSize

@Composable
fun ModuleNoticeBanner(
    notice: Platform,
    onClose: () -> Unit,
    onReport: () -> Unit,
    onMoreInfo: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val gkColors = LocalGkColors.current
    val type = LocalAppTypography.current
    val shape = RoundedCornerShape(ConsentDimens.radius)
    // Built once and shared by both action labels so they keep the same size and weight.
    val actionStyle = type.action.copy(fontWeight = FontWeight.Medium)
    // Clip comes before background so the fill stays inside the rounded shape, and the border is
    // drawn before padding so it sits on the outer edge. The end padding is only 6dp because the
    // close box already leaves 12dp around its icon.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(shape)
            .background(gkColors.notice.container)
            .border(1.dp, gkColors.notice.border.copy(alpha = 0.4f), shape)
            .padding(start = 14.dp, top = 14.dp, end = 6.dp, bottom = 12.dp)
            .testTag("module_notice_banner"),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Decorative icon with a null contentDescription, so accessibility services skip it
            // and read the title instead.
            Icon(
                AppIcons.Notification,
                contentDescription = null,
                tint = gkColors.notice.accent,
                modifier = Modifier
                    .padding(top = 1.dp)
                    .size(22.dp),
            )
            Spacer(modifier = Modifier.width(10.dp))
            // Weight 1f gives the text column all width left after the icon and close box, so long
            // text wraps instead of pushing the close button off the row.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = stringResource(R.string.module_notice_title, notice.displayName),
                    color = gkColors.textPrimary,
                    style = type.title.copy(fontWeight = FontWeight.SemiBold),
                )
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = stringResource(R.string.module_notice_body, notice.displayName),
                    color = gkColors.textSecondary,
                    style = type.body,
                )
            }
            // One string serves as both click label and icon description, so screen readers
            // announce the same action either way.
            val closeLabel = stringResource(R.string.action_close)
            Box(
                modifier = Modifier
                    .size(ModuleNoticeCloseSize)
                    .clip(CircleShape)
                    .clickable(onClickLabel = closeLabel, role = Role.Button, onClick = onClose)
                    .testTag("module_notice_close"),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    AppIcons.Close,
                    contentDescription = closeLabel,
                    tint = gkColors.iconSecondary,
                    modifier = Modifier.size(20.dp),
                )
            }
        }
        Spacer(modifier = Modifier.height(10.dp))
        val actionShape = RoundedCornerShape(ConsentDimens.pillRadius)
        // Start padding of 32dp equals the 22dp icon plus the 10dp spacer, so the actions line up
        // under the title and body text.
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.padding(start = 32.dp),
        ) {
            // Padding comes after clickable, so the horizontal padding is part of the touch area.
            Box(
                modifier = Modifier
                    .height(ModuleNoticeActionHeight)
                    .clip(actionShape)
                    .background(gkColors.surface)
                    .border(1.dp, gkColors.outline, actionShape)
                    .clickable(role = Role.Button, onClick = onReport)
                    .padding(horizontal = 14.dp)
                    .testTag("module_notice_report"),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = stringResource(R.string.module_notice_report),
                    color = gkColors.textPrimary,
                    maxLines = 1,
                    style = actionStyle,
                )
            }
            // Has no fill or border and is marked only by the accent text color; it still clips so
            // the press ripple follows the pill shape.
            Box(
                modifier = Modifier
                    .height(ModuleNoticeActionHeight)
                    .clip(actionShape)
                    .clickable(role = Role.Button, onClick = onMoreInfo)
                    .padding(horizontal = 14.dp)
                    .testTag("module_notice_more"),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = stringResource(R.string.module_notice_more),
                    color = gkColors.notice.accent,
                    maxLines = 1,
                    style = actionStyle,
                )
            }
        }
    }
}
