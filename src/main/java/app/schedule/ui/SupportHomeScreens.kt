/*
 * The pieces of the support hub (SupportHomeContent draws them through SupportScreenContent): the
 * status card that offers the assistant and a new ticket, the team card shown when the assistant
 * is off, the rows of tickets and conversations, and the loading, error and empty states. Each
 * piece reads what it shows from its arguments and reports taps through SupportScreenCallbacks.
 */
package app.schedule.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.R
import app.data.remote.MessageAuthor
import app.data.remote.SupportConfigDto
import app.data.remote.SupportConversationDto
import app.data.remote.SupportTicketDto
import app.support2.AppButton
import app.support2.AppSpinner
import app.support2.BubbleListener
import app.support2.SupportDimens
import app.support2.SupportIcons
import app.support2.SupportScreenCallbacks
import app.support2.countLabel
import app.support2.iconMessage
import app.support2.statusBadge
import app.support2.supportBubbleIcon
import app.support2.supportPriorityItem
import app.support2.ticketButtonTextStyle
import app.support2.titledIconMessage
import app.support2.topicTitle
import app.ui.theme.LocalGkColors
import app.ui.theme.LocalGkTypography
import java.time.Duration
import java.time.Instant

/**
 * Groups the hub's pieces so callers reach them as SupportHomeScreens members. ticketEntry and ago
 * are private helpers shared by the cards and rows inside it.
 */
object SupportHomeScreens {
    /** One ticket: number and subject, its last message, its status and how long ago it moved. */
    @Composable
    fun ticketItem(ticket: SupportTicketDto, now: Instant, onClick: () -> Unit) {
        // Colours and typography are read from the theme's composition locals at each call, so
        // every row follows the palette of the surrounding theme.
        val colors = LocalGkColors.current
        val typography = LocalGkTypography.current
        // The whole row is the tap target. clickable comes before padding, so the 12 dp vertical
        // padding is inside the touch area and ripple, and heightIn keeps every row at least 64 dp
        // tall. The test tag embeds the ticket number, so tests can find one ticket's row.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 64.dp)
                .clickable(onClick = onClick)
                .testTag("support_ticket_${ticket.number}")
                .padding(vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the text column whatever width is left after the unread badge and
            // the chevron. A long subject is then ellipsized instead of pushing the chevron out of
            // the row.
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                // The number is converted to a string and passed with the subject as the two
                // format arguments of the title resource, cut to one line.
                Text(
                    text = stringResource(R.string.support_ticket_row_title, ticket.number.toString(), ticket.subject),
                    color = colors.textPrimary,
                    style = typography.itemTitle,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // The preview line is skipped when the ticket has no last message or when its
                // preview is null, empty or only whitespace. In that case the row shows just the
                // title and the meta line.
                val preview = ticket.lastMessage?.preview
                if (!preview.isNullOrBlank()) {
                    Text(
                        text = preview,
                        color = colors.textSecondary,
                        style = typography.itemSubtitle,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
                // The meta line shows the status badge, then the priority marker only for priority
                // tickets, then the relative time since lastMessageAt, as computed by ago.
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                    statusBadge(ticket.status)
                    if (ticket.priority) supportPriorityItem()
                    Text(text = ago(ticket.lastMessageAt, now), color = colors.textTertiary, style = typography.caption)
                }
            }
            // Both the badge and its 8 dp spacer appear only for a count above zero. At zero the
            // chevron follows the text column directly.
            if (ticket.unreadCount > 0) {
                Spacer(Modifier.width(8.dp))
                countLabel(ticket.unreadCount)
            }
            // The null content description leaves the chevron decorative; the row's click carries
            // the action.
            Icon(SupportIcons.ChevronRight, null, Modifier.size(20.dp), tint = colors.textTertiary)
        }
    }

    /** One conversation with the assistant: its subject, who wrote last and when, unread count. */
    @Composable
    fun conversationItem(conversation: SupportConversationDto, now: Instant, onOpen: () -> Unit) {
        val colors = LocalGkColors.current
        val typography = LocalGkTypography.current
        // Same row layout and touch rules as ticketItem. This one is tagged by conversation id and
        // calls onOpen.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 64.dp)
                .clickable(onClick = onOpen)
                .testTag("support_conversation_${conversation.id}")
                .padding(vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A 36-unit bubble icon with the SOFT accent leads the row, followed by a 12 dp gap
            // before the text.
            supportBubbleIcon(size = 36f, accent = BubbleListener.SOFT)
            Spacer(Modifier.width(12.dp))
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(
                    text = conversation.subject,
                    color = colors.textPrimary,
                    style = typography.itemTitle,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                val last = conversation.lastMessage
                if (last != null) {
                    // When the user wrote the last message, the support_you_prefix resource is put
                    // in front of the preview; for any other author the preview stands alone. The
                    // line is shown whenever a last message exists.
                    val prefix = if (last.author == MessageAuthor.USER) stringResource(R.string.support_you_prefix) else ""
                    Text(
                        text = prefix + last.preview,
                        color = colors.textSecondary,
                        style = typography.itemSubtitle,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
                // Shows the conversation's topic label beside the relative time since its last
                // message.
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                    topicTitle(conversation.topic)
                    Text(text = ago(conversation.lastMessageAt, now), color = colors.textTertiary, style = typography.caption)
                }
            }
            // Same rule as on ticket rows: the badge and spacer appear only when the unread count
            // is above zero.
            if (conversation.unreadCount > 0) {
                Spacer(Modifier.width(8.dp))
                countLabel(conversation.unreadCount)
            }
            Icon(SupportIcons.ChevronRight, null, Modifier.size(20.dp), tint = colors.textTertiary)
        }
    }

    /** The placeholder shown while nothing has loaded yet. */
    @Composable
    fun loadingState() {
        // A full-width box that centres a 28 dp spinner in the brand colour, with 32 dp of space
        // above and below it.
        Box(
            modifier = Modifier.fillMaxWidth().padding(vertical = 32.dp).testTag("support_home_loading"),
            contentAlignment = Alignment.Center,
        ) {
            AppSpinner(LocalGkColors.current.brand, 28.dp)
        }
    }

    /**
     * The assistant and ticket entry points: ask the assistant, or file a ticket, with the
     * expected first response time and the priority badge when the plan has it.
     */
    @Composable
    fun statusCard(config: SupportConfigDto?, callbacks: SupportScreenCallbacks) {
        val colors = LocalGkColors.current
        val typography = LocalGkTypography.current
        // clip comes before background so the brand container fill takes the card's rounded
        // corners. spacedBy(12.dp) separates the header, the ask button and the ticket entry.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(SupportDimens.card))
                .background(colors.brandContainer)
                .testTag("support_home_status")
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                supportBubbleIcon(size = 40f)
                Spacer(Modifier.width(12.dp))
                Column(modifier = Modifier.weight(1f)) {
                    Text(text = stringResource(R.string.support_home_assistant_title), color = colors.textPrimary, style = typography.titleSmall)
                    Text(text = stringResource(R.string.support_home_assistant_body), color = colors.textSecondary, style = typography.bodySmall)
                }
            }
            // Runs callbacks.onAssistant, using the same ticket button text style as the
            // new-ticket button below.
            AppButton(
                text = stringResource(R.string.support_home_ask),
                onClick = callbacks.onAssistant,
                modifier = Modifier.testTag("support_home_ask"),
                textStyle = ticketButtonTextStyle(),
            )
            // config may be null here. In that case ticketEntry draws only the button, with no
            // caption row.
            ticketEntry(config, callbacks)
        }
    }

    /**
     * A card filled from [top] down to [bottom], holding [content] in a padded column; a tap runs
     * [onClick]. (Its JVM name stays plain for its compiled restart lambda, BottomBarLambda.)
     */
    @JvmStatic
    @JvmName("sectionCard")
    @Composable
    fun sectionCard(top: Color, bottom: Color, onClick: () -> Unit, modifier: Modifier, content: @Composable ColumnScope.() -> Unit) {
        // The caller's modifier comes first, so it applies outside the card's own width, clip and
        // padding. clip precedes both the gradient and clickable, so the fill and the ripple keep
        // the rounded corners. padding comes after clickable, so taps on the padding count, and
        // content receives ColumnScope with 12 dp spacing.
        Column(
            modifier = modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(SupportDimens.card))
                .background(Brush.verticalGradient(listOf(top, bottom)))
                .clickable(onClick = onClick)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            content = content,
        )
    }

    /** Shown when the assistant is off: the team answers tickets directly. */
    @Composable
    fun teamCard(config: SupportConfigDto, callbacks: SupportScreenCallbacks) {
        val colors = LocalGkColors.current
        // Here config is non-null, so the ticket entry below always includes its caption row.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(SupportDimens.card))
                .background(colors.surface)
                .testTag("support_home_team")
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // An email-icon message on surface2 with a line-coloured border, telling the user the
            // team answers directly.
            titledIconMessage(
                title = stringResource(R.string.support_home_team_title),
                body = stringResource(R.string.support_home_team_body),
                icon = SupportIcons.Email,
                tint = colors.brand,
                background = colors.surface2,
                border = colors.line,
                at = Modifier,
            )
            ticketEntry(config, callbacks)
        }
    }

    /** The new-ticket button with what the user can expect, or the limit when it is reached. */
    @Composable
    private fun ticketEntry(config: SupportConfigDto?, callbacks: SupportScreenCallbacks) {
        val colors = LocalGkColors.current
        // A missing config never counts as at the limit. For example, maxOpenTickets 3 with 3 or 4
        // open tickets gives true, and maxOpenTickets 0 gives true even with none open.
        val atLimit = config != null && config.openTickets >= config.maxOpenTickets
        // The button looks the same and calls onCreateTicket whether or not atLimit is set.
        // atLimit changes only the caption's text and colour below.
        AppButton(
            text = stringResource(R.string.support_home_new_ticket),
            onClick = callbacks.onCreateTicket,
            modifier = Modifier.testTag("support_home_new_ticket"),
            containerColor = colors.surface2,
            contentColor = colors.textPrimary,
            leadingIcon = SupportIcons.Ticket,
            textStyle = ticketButtonTextStyle(),
        )
        // Without a config there is neither the priority badge nor a caption.
        if (config != null) {
            val hours = config.firstResponseTargetHours
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                if (config.priority) supportPriorityItem()
                Text(
                    text = when {
                        // The limit message takes precedence over the response time.
                        // maxOpenTickets both selects the plural form and fills the format
                        // argument, so a limit of 1 picks the resource's singular form.
                        atLimit -> pluralStringResource(R.plurals.support_ticket_limit, config.maxOpenTickets, config.maxOpenTickets)
                        // If the limit is not reached and no target hours are configured, the
                        // caption stays blank, though the priority badge can still show.
                        hours != null -> stringResource(R.string.support_home_response_hours, hours)
                        else -> ""
                    },
                    color = if (atLimit) colors.consider.content else colors.textSecondary,
                    style = LocalGkTypography.current.caption,
                )
            }
        }
    }

    /** Loading failed: a message and a retry button. */
    @Composable
    fun errorState(onRetry: () -> Unit) {
        val colors = LocalGkColors.current
        Column(
            modifier = Modifier.fillMaxWidth().testTag("support_home_error"),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // A null title leaves only the body text. It uses the bad colour set with its border
            // at 40 % alpha.
            titledIconMessage(
                title = null,
                body = stringResource(R.string.support_home_error),
                icon = SupportIcons.Warning,
                tint = colors.bad.content,
                background = colors.bad.container,
                border = colors.bad.color.copy(alpha = 0.4f),
                at = Modifier,
            )
            // Calls onRetry from a 44 dp secondary button placed 8 dp under the message.
            AppButton(
                text = stringResource(R.string.support_retry),
                onClick = onRetry,
                modifier = Modifier.testTag("support_home_retry"),
                containerColor = colors.surface2,
                contentColor = colors.textPrimary,
                height = 44.dp,
            )
        }
    }

    /** No tickets and no conversations yet. */
    @Composable
    fun emptyState() {
        // A plain info message with no title or button, tagged for tests.
        iconMessage(
            text = stringResource(R.string.support_home_empty),
            icon = SupportIcons.Info,
            at = Modifier.testTag("support_home_empty"),
        )
    }

    /** "5 min ago", "3 h ago", "2 d ago" or the date, from [time] to [now]. */
    @Composable
    private fun ago(time: Instant, now: Instant): String {
        // Clamping at zero makes a time later than now read as just now instead of giving a
        // negative duration.
        val elapsed = Duration.between(time, now).coerceAtLeast(Duration.ZERO)
        // The first matching branch wins, and the Duration getters truncate. 59 s gives "now", 90
        // min gives hours with 1, 1 h 59 min also gives 1, and 6 d 23 h gives 6 days.
        return when {
            elapsed.toMinutes() < 1 -> stringResource(R.string.support_ago_now)
            elapsed.toHours() < 1 -> stringResource(R.string.support_ago_minutes, elapsed.toMinutes())
            elapsed.toDays() < 1 -> stringResource(R.string.support_ago_hours, elapsed.toHours())
            // A gap of 7 whole days or more falls through to the formatted date of the time
            // itself, not a count.
            elapsed.toDays() < 7 -> stringResource(R.string.support_ago_days, elapsed.toDays())
            else -> DateFormatting.formatDate(time)
        }
    }
}
