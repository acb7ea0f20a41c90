/*
 * The support hub and the support settings as whole screens. The hub stacks a top bar with the
 * settings action over the scrolling body that SupportScreenContent builds (status card, tickets
 * with their filter, conversations, help, footer), and lays the new-ticket sheet over both while
 * it is open. The settings screen shows a banner while the system blocks the app's notifications,
 * the assistant options, the notification options and a link to the system's notification page.
 */
package app.schedule.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.format.Language
import app.support2.NavigationRow
import app.support2.SupportCardContent
import app.support2.SupportDimens
import app.support2.SupportHomeState
import app.support2.SupportIcons
import app.support2.SupportScreenCallbacks
import app.support2.SupportScreenContent
import app.support2.SupportSettingsAction
import app.support2.SupportSettingsPrimaryOptions
import app.support2.SupportSettingsSecondaryOptions
import app.support2.SupportSettingsState
import app.support2.SupportTopBar
import app.support2.TicketSheetHost
import app.support2.titledIconMessage
import app.support2.uppercaseLabel
import app.ui.theme.LocalGkColors
import app.ui.theme.LocalGkTypography
import java.time.Instant

/** The support hub: tickets, conversations and the ways to reach support. */
@Composable
fun SupportHomeContent(
    state: SupportHomeState,
    language: Language,
    actions: SupportScreenCallbacks,
    now: Instant,
    windowWidthDp: Int,
    reduceMotion: Boolean,
) {
    val colors = LocalGkColors.current
    // The background and test tag sit on this outer Box and not on the inner Column. The
    // background therefore also fills the area behind the status bar, while only the inner Column
    // is padded below it. Because children of a Box stack in order, anything composed after the
    // Column here is drawn above the top bar and body.
    Box(modifier = Modifier.fillMaxSize().background(colors.background).testTag("support_home")) {
        Column(modifier = Modifier.fillMaxSize().statusBarsPadding()) {
            SupportTopBar(title = stringResource(R.string.support_home_title), onBack = actions.onBack) {
                // Calls the lambda that SupportCardContent returns with the top bar's own
                // receiver, so whatever that lambda lays out goes inside the bar's trailing slot
                // next to the title and back action.
                SupportCardContent(actions, colors, 0)(this)
            }
            // weight(1f) gives the scrolling column only the height left under the top bar, and
            // verticalScroll needs that bounded height. The navigation-bar padding and the 16/12
            // dp padding come after verticalScroll, so they belong to the scrolled content. That
            // lets the last item scroll clear of the navigation bar instead of being hidden under
            // it.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .navigationBarsPadding()
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The test is strictly greater than 720, so a window of exactly 720 dp still fills
                // the width. An 800 dp window caps the body at 640 dp, and the parent's
                // CenterHorizontally centres that narrower column.
                Column(modifier = if (windowWidthDp > 720) Modifier.widthIn(max = 640.dp) else Modifier.fillMaxWidth()) {
                    // Invokes the content lambda that SupportScreenContent returns inside this
                    // column's scope, so every section it emits stacks in this width-limited
                    // column.
                    SupportScreenContent(state, actions, now, colors)(this)
                }
            }
        }
        // Copying both values into locals lets the null checks smart-cast them. The sheet is drawn
        // only when the state holds an open sheet and the callbacks supply a ticket composer, so a
        // sheet in state with no composer draws nothing.
        val sheet = state.sheet
        val composer = actions.ticketComposer
        if (sheet != null && composer != null) {
            // Composed after the Column inside the Box, so it is stacked above the top bar and the
            // scrolling body; both list arguments are passed empty.
            TicketSheetHost(sheet, language, emptyList(), composer, emptyList(), reduceMotion)
        }
    }
}

/** The support settings screen. */
@Composable
fun SupportSettingsContent(
    state: SupportSettingsState,
    notificationsEnabled: Boolean,
    onBack: () -> Unit,
    onAction: (SupportSettingsAction) -> Unit,
    onOpenNotificationSettings: () -> Unit,
) {
    val colors = LocalGkColors.current
    // One shape is shared by the banner's clip and all three cards, so every block rounds to the
    // same SupportDimens.card radius.
    val cardShape = RoundedCornerShape(SupportDimens.card)
    // Unlike the hub, nothing is laid over this screen, so a single Column carries the background,
    // the status-bar padding and the test tag.
    Column(modifier = Modifier.fillMaxSize().background(colors.background).statusBarsPadding().testTag("support_settings")) {
        SupportTopBar(title = stringResource(R.string.support_settings_title), onBack = onBack)
        // As on the hub, weight(1f) bounds the scroll height and the padding after verticalScroll
        // scrolls with the content. spacedBy(10.dp) puts 10 dp between each label, card and the
        // message.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .navigationBarsPadding()
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // The banner shows only while the system blocks the app's notifications; it opens the
            // same page as the row at the bottom.
            if (!notificationsEnabled) {
                // Clipping to cardShape trims the message's own background and border to the card
                // corners. The test tag lives on this Box because the message itself receives a
                // bare Modifier.
                Box(
                    modifier = Modifier
                        .testTag("support_settings_notifications_banner")
                        .clip(cardShape),
                ) {
                    titledIconMessage(
                        title = stringResource(R.string.support_settings_blocked_title),
                        body = stringResource(R.string.support_settings_blocked_body),
                        icon = SupportIcons.Notifications,
                        tint = colors.consider.content,
                        background = colors.consider.container,
                        border = colors.consider.color.copy(alpha = 0.4f),
                        at = Modifier,
                    )
                }
            }
            uppercaseLabel(text = stringResource(R.string.support_settings_assistant))
            // clip comes before background so the surface fill follows the rounded corners.
            // padding comes last so the fill also covers the padded area around the options.
            Column(
                modifier = Modifier.fillMaxWidth().clip(cardShape).background(colors.surface).padding(horizontal = 16.dp, vertical = 4.dp),
            ) {
                SupportSettingsPrimaryOptions(state, onAction, colors)
            }
            uppercaseLabel(text = stringResource(R.string.support_settings_notifications))
            Column(
                modifier = Modifier.fillMaxWidth().clip(cardShape).background(colors.surface).padding(horizontal = 16.dp, vertical = 4.dp),
            ) {
                SupportSettingsSecondaryOptions(state, onAction, colors)
            }
            // This card uses 12 dp side padding and no vertical padding, unlike the 16/4 dp option
            // cards, so the row's own height sets the card's height.
            Column(
                modifier = Modifier.fillMaxWidth().clip(cardShape).background(colors.surface).padding(horizontal = 12.dp),
            ) {
                // The banner above depends only on the notificationsEnabled argument. After this
                // callback runs, it hides only once the caller passes a new value.
                NavigationRow(
                    text = stringResource(R.string.support_settings_system),
                    modifier = Modifier.testTag("support_settings_system"),
                    leadingIcon = SupportIcons.Settings,
                    onClick = onOpenNotificationSettings,
                )
            }
            // A failed load or save leaves its message below the cards.
            val messageRes = state.messageRes
            if (messageRes != null) {
                // Together with the 10 dp column spacing on both sides of it, this spacer leaves
                // 22 dp between the last card and the message.
                Spacer(Modifier.height(2.dp))
                // Drawn in the bad.content colour in caption style; it shows whenever messageRes
                // is non-null, whatever the cards above show.
                Text(
                    text = stringResource(messageRes),
                    modifier = Modifier.testTag("support_settings_message"),
                    color = colors.bad.content,
                    style = LocalGkTypography.current.caption,
                )
            }
        }
    }
}
