/*
 * Renders the support settings screen from shared cards, plus a reusable option card that can show
 * a check mark. The screen reads one SupportSettingsState and passes it, with onAction and the
 * current colors, to the primary and secondary option lists, so every option change goes back to
 * the caller as a SupportSettingsAction. Both the notifications banner and the bottom settings row
 * call the same onOpenNotificationSettings callback. Sections are stacked in a fixed order inside
 * GkScreen, with fixed spacers between them.
 */
package app.paywall

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.notifications.NotificationSettingsRow
import app.notifications.NotificationsBanner
import app.support2.SupportSettingsAction
import app.support2.SupportSettingsPrimaryOptions
import app.support2.SupportSettingsSecondaryOptions
import app.support2.SupportSettingsState
import app.ui.components.GkCard
import app.ui.components.GkIcons
import app.ui.components.GkScreen
import app.ui.components.SectionHeader
import app.ui.theme.GkDimens
import app.ui.theme.LocalGkColors
import app.ui.theme.LocalGkTypography

/**
 * Card with an icon, a title and a subtitle; a check mark is shown at the end when [selected].
 */
@Composable
public fun SupportOptionCard(
  icon: ImageVector,
  title: String,
  subtitle: String,
  selected: Boolean,
  onClick: () -> Unit,
) {
  val colors = LocalGkColors.current
  GkCard(
    cornerRadius = GkDimens.cardCornerRadius,
    border = null,
    onClick = onClick,
  ) {
    // Vertical centering lines up the 24dp icon and the 22dp check mark with the two-line text
    // block.
    Row(verticalAlignment = Alignment.CenterVertically) {
      Icon(
        imageVector = icon,
        contentDescription = null,
        modifier = Modifier.size(24.dp),
        tint = colors.textPrimary,
      )
      Spacer(Modifier.width(12.dp))
      // Weight 1f gives the text column all the width left after the icon, which pushes the check
      // mark to the trailing edge.
      Column(modifier = Modifier.weight(1f)) {
        Text(
          text = title,
          color = colors.textPrimary,
          style = LocalGkTypography.current.rowTitle,
        )
        Text(
          text = subtitle,
          color = colors.textSecondary,
          style = LocalGkTypography.current.rowSubtitle,
        )
      }
      // When not selected nothing is emitted here, so the weighted text column takes the freed
      // width instead of leaving a gap.
      if (selected) {
        Icon(
          imageVector = GkIcons.Check,
          contentDescription = null,
          modifier = Modifier.size(22.dp),
          tint = colors.accent,
        )
      }
    }
  }
}

/**
 * Support settings screen: a notifications banner while notifications are off, two option
 * sections, a link to the notification settings and an optional message at the bottom.
 */
@Composable
public fun SupportSettingsScreen(
  state: SupportSettingsState,
  notificationsEnabled: Boolean,
  onOpenNotificationSettings: () -> Unit,
  onAction: (SupportSettingsAction) -> Unit,
) {
  val colors = LocalGkColors.current
  GkScreen {
    // The banner and its 16dp spacer sit in the same branch, so enabling notifications removes
    // both and the first section header moves to the top.
    if (!notificationsEnabled) {
      GkCard(
        modifier = Modifier.testTag("support_settings_notifications_banner"),
        cornerRadius = GkDimens.bannerCornerRadius,
        color = colors.banner.background,
        border = null,
        contentPadding = PaddingValues(14.dp),
        onClick = onOpenNotificationSettings,
      ) {
        // The banner receives only the colors and no callback, so taps are handled by the
        // enclosing card.
        NotificationsBanner(colors)
      }
      Spacer(Modifier.height(16.dp))
    }
    SectionHeader(
      text = stringResource(2131887466),
      modifier = Modifier.padding(horizontal = 4.dp),
    )
    Spacer(Modifier.height(10.dp))
    GkCard(
      cornerRadius = GkDimens.cardCornerRadius,
      border = null,
      contentPadding = PaddingValues(horizontal = 16.dp, vertical = 4.dp),
    ) {
      // The options get the whole state and onAction, and this screen keeps no state of its own,
      // so what is shown as selected comes only from state.
      SupportSettingsPrimaryOptions(state, onAction, colors)
    }
    Spacer(Modifier.height(20.dp))
    SectionHeader(
      text = stringResource(2131887477),
      modifier = Modifier.padding(horizontal = 4.dp),
    )
    Spacer(Modifier.height(10.dp))
    GkCard(
      cornerRadius = GkDimens.cardCornerRadius,
      border = null,
      contentPadding = PaddingValues(horizontal = 16.dp, vertical = 4.dp),
    ) {
      SupportSettingsSecondaryOptions(state, onAction, colors)
    }
    Spacer(Modifier.height(14.dp))
    GkCard(
      cornerRadius = GkDimens.cardCornerRadius,
      border = null,
      contentPadding = PaddingValues(horizontal = 12.dp),
    ) {
      // This row uses the same callback as the banner, so the notification settings stay reachable
      // after the banner is hidden.
      NotificationSettingsRow(onClick = onOpenNotificationSettings)
    }
    // Optional message below the cards
    val messageRes = state.messageRes
    // The property is copied into a local so that the null check smart-casts it. When it is null,
    // neither the 12dp spacer nor the text is drawn.
    if (messageRes != null) {
      Spacer(Modifier.height(12.dp))
      Text(
        text = stringResource(messageRes),
        color = colors.message.content,
        style = LocalGkTypography.current.caption,
      )
    }
  }
}
