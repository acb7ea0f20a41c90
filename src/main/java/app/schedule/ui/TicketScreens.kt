/*
 * One support ticket as a screen (TicketContent) and its pieces (TicketScreens): the header with
 * subject, status, topic and who handles it; the transcript of the conversation the ticket was
 * made from, folded or open; the status line (when to expect an answer, or when it was resolved);
 * system lines; the reply bar with attached images; and the footers of a resolved ticket, with
 * reopen while the reopen window lasts and rating while it is unrated. The list rows come from
 * MessageListContent and MessageItemContent; the rating sheet, the resolve dialog, the image
 * source sheet and the new-ticket sheet lie over the screen while open.
 */
package app.schedule.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.R
import app.data.remote.MessageAuthor
import app.data.remote.ScreenStage
import app.data.remote.SupportMessageDto
import app.data.remote.SupportTicketDto
import app.format.Language
import app.support2.AgentMessage
import app.support2.AppButton
import app.support2.AppSpinner
import app.support2.AttachButton
import app.support2.CaptureSheet
import app.support2.CaptureStrip
import app.support2.ChatMessageRow
import app.support2.EventMessage
import app.support2.IconLabelButton
import app.support2.InfoItem
import app.support2.MessageListContent
import app.support2.NewMessagesItem
import app.support2.SupportDimens
import app.support2.SupportIcons
import app.support2.SupportListItem
import app.support2.SupportTopBar
import app.support2.TicketScreenActions
import app.support2.TicketSheetHost
import app.support2.TicketState
import app.support2.TranscriptItem
import app.support2.UserMessage
import app.support2.UserMessageRow
import app.support2.choiceItem
import app.support2.statusBadge
import app.support2.supportPriorityItem
import app.support2.textInput
import app.support2.topicTitle
import app.ui.theme.LocalGkColors
import app.ui.theme.LocalGkTypography
import java.time.Instant

/** The screen of one ticket. */
@Composable
fun TicketContent(
    state: TicketState,
    language: Language,
    actions: TicketScreenActions,
    windowWidthDp: Int,
    reduceMotion: Boolean,
) {
    val colors = LocalGkColors.current
    // The ticket stays null while the state holds none yet. Every branch below checks it before
    // reading its number, status or subject.
    val ticket = state.ticket
    Box(modifier = Modifier.fillMaxSize().background(colors.background).testTag("ticket_screen")) {
        Column(modifier = Modifier.fillMaxSize().statusBarsPadding().imePadding()) {
            // The top bar shows the ticket number once the ticket is there, and a loading title
            // before that.
            val title = if (ticket != null) {
                stringResource(R.string.support_ticket_title, ticket.number.toString())
            } else {
                stringResource(R.string.support_ticket_loading)
            }
            SupportTopBar(title = title, onBack = actions.onBack) {
                // An open ticket can be marked resolved by the user.
                if (ticket != null && !ticket.isResolved) {
                    // The tap only calls onAskResolve. The confirmation itself is resolveDialog,
                    // which shows whenever state.confirmResolve is set.
                    IconLabelButton(
                        icon = SupportIcons.Check,
                        text = stringResource(R.string.support_ticket_resolve),
                        tint = colors.accent,
                        modifier = Modifier.testTag("ticket_resolve"),
                        onClick = actions.onAskResolve,
                    )
                }
            }
            // Without a ticket, the area under the bar is a spinner while loading, and otherwise a
            // centred error.
            if (ticket == null) {
                Box(modifier = Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) {
                    if (state.loading) {
                        AppSpinner(colors.brand, 28.dp)
                    } else {
                        // state.error holds a string resource id. When it is null and nothing is
                        // loading, the generic error text is shown instead, so the area is never
                        // left blank.
                        Text(
                            text = stringResource(state.error ?: R.string.support_error_generic),
                            modifier = Modifier.padding(24.dp).testTag("ticket_error"),
                            color = colors.textSecondary,
                            textAlign = TextAlign.Center,
                            style = LocalGkTypography.current.body,
                        )
                    }
                }
            } else {
                // The keys are exactly the inputs listItems reads: messages, transcript,
                // unreadAtOpen and includeTranscript. The list is rebuilt only when one of them
                // changes.
                val items = remember(state.messages, state.transcript, state.unreadAtOpen, ticket.includeTranscript) {
                    TicketScreens.listItems(state, ticket)
                }
                val listState = rememberLazyListState()
                // Keyed on the size, so new messages scroll into view and edits don't.
                LaunchedEffect(items.size) {
                    // The guard skips scrolling while the list is empty.
                    if (items.isNotEmpty()) listState.animateScrollToItem(items.size)
                }
                LazyColumn(
                    modifier = Modifier.weight(1f).fillMaxWidth(),
                    state = listState,
                    contentPadding = androidx.compose.foundation.layout.PaddingValues(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    item(key = "header") {
                        // Only windows wider than 720dp cap the header at 640dp. At exactly 720 it
                        // takes the full width.
                        Box(modifier = if (windowWidthDp > 720) Modifier.widthIn(max = 640.dp) else Modifier) {
                            TicketScreens.header(ticket, actions)
                        }
                    }
                    // MessageListContent returns a builder that is applied to this LazyColumn's
                    // scope, adding the rows after the header. It is given the current instant,
                    // taken anew on each recomposition.
                    MessageListContent(items, Instant.now(), actions, state, null, reduceMotion)(this)
                }
                // An error can also show while a ticket is displayed. It then sits between the
                // list and the footer or reply bar.
                val errorRes = state.error
                if (errorRes != null) {
                    Text(
                        text = stringResource(errorRes),
                        modifier = Modifier.padding(horizontal = 20.dp, vertical = 6.dp).testTag("ticket_error"),
                        color = colors.bad.content,
                        style = LocalGkTypography.current.body,
                    )
                }
                // Only an open ticket gets the reply bar. A resolved ticket with canReopen true
                // gets the reopen footer; one with canReopen false gets the footer without reopen.
                if (ticket.isResolved) {
                    if (ticket.canReopen) {
                        TicketScreens.resolvedFooter(ticket, actions)
                    } else {
                        TicketScreens.closedFooter(ticket, actions)
                    }
                } else {
                    TicketScreens.replyBar(state, actions)
                }
            }
        }
        // These overlays come after the Column inside the same Box, so they are drawn on top of
        // the screen.
        if (state.confirmResolve) {
            TicketScreens.resolveDialog(actions)
        }
        if (state.ratingOpen && ticket != null) {
            // The sheet offers reopen only while the ticket's reopen window lasts, and its buttons
            // show progress through state.sending.
            RatingSheet(
                stringResource(R.string.support_ticket_rate_title),
                ticket.subject,
                state.rating,
                actions.onRatingSelected,
                actions.onRatingSubmit,
                actions.onReopen,
                actions.onRatingDismiss,
                state.sending,
                showReopen = ticket.canReopen,
            )
        }
        if (state.captureSheetOpen) {
            // The sheet is told how many more images may be attached, from the same count that
            // enables the attach button.
            CaptureSheet(state.remainingCaptureSlots(), actions.onGallery, actions.onCloseCaptureSheet)
        }
        val sheet = state.sheet
        if (sheet != null) {
            // Any other sheet the state carries, such as the new-ticket sheet, is hosted here with
            // empty lists for its other inputs.
            TicketSheetHost(sheet, language, emptyList(), actions.ticketComposer, emptyList(), reduceMotion)
        }
    }
}

/**
 * These composables keep no state of their own. Everything comes in through the ticket, the screen
 * state and the action callbacks, so the caller decides what each tap changes.
 */
object TicketScreens {
    /**
     * The ticket's list: the transcript it carries, its status line, then its messages, with the
     * new-messages line before the team's replies that were unread when the screen opened.
     */
    fun listItems(state: TicketState, ticket: SupportTicketDto): List<SupportListItem> {
        val items = ArrayList<SupportListItem>()
        // The transcript row appears when the ticket says it carries one, or as soon as transcript
        // messages are loaded.
        if (ticket.includeTranscript || state.transcript.isNotEmpty()) items += TranscriptItem.INSTANCE
        // The status line always follows the transcript row, or opens the list when there is no
        // transcript.
        items += InfoItem.INSTANCE
        // Where the unread replies start: the last unreadAtOpen messages that aren't the user's.
        var unreadStart = -1
        // For example, take messages [agent, user, agent, agent] with unreadAtOpen 2. Walking back
        // from the end, index 3 counts 1 and index 2 counts 2, so unreadStart is 2. If there are
        // fewer non-user messages than unreadAtOpen, it stays -1 and no new-messages line is
        // added.
        if (state.unreadAtOpen > 0) {
            var seen = 0
            for (index in state.messages.indices.reversed()) {
                if (state.messages[index].author != MessageAuthor.USER) {
                    seen++
                    if (seen == state.unreadAtOpen) {
                        unreadStart = index
                        break
                    }
                }
            }
        }
        var previous: SupportMessageDto? = null
        state.messages.forEachIndexed { index, message ->
            if (index == unreadStart) items += NewMessagesItem(state.unreadAtOpen)
            // Messages from anyone other than the user or the system become agent rows. For agents
            // X, X, Y the name flag comes out true, false, true. The first message also gets true,
            // because a null previous author differs from it, and a user message in between resets
            // the run.
            items += when (message.author) {
                MessageAuthor.USER -> UserMessage(message)
                MessageAuthor.SYSTEM -> EventMessage(message)
                // The name shows when the author changes, so a run of one agent's replies has one.
                else -> AgentMessage(message, previous?.author != message.author || previous?.agent != message.agent)
            }
            previous = message
        }
        return items
    }

    /** Subject, status, topic, priority, when it was opened and who handles it. */
    @Composable
    fun header(ticket: SupportTicketDto, actions: TicketScreenActions) {
        val colors = LocalGkColors.current
        val typography = LocalGkTypography.current
        // The bottom padding sits outside the clip and background, so the gap lies below the card.
        // The later 16dp padding is inside it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 12.dp)
                .clip(RoundedCornerShape(SupportDimens.card))
                .background(colors.surface)
                .testTag("ticket_header")
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(text = ticket.subject, color = colors.textPrimary, style = typography.titleMedium)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                statusBadge(ticket.status)
                topicTitle(ticket.topic)
                // The priority mark appears only for priority tickets.
                if (ticket.priority) supportPriorityItem()
            }
            Text(
                text = stringResource(R.string.support_ticket_opened, DateFormatting.formatDate(ticket.createdAt)),
                color = colors.textTertiary,
                style = typography.caption,
            )
            // The handler line appears only once an agent with a name is attached to the ticket.
            val agent = ticket.agent?.name
            if (agent != null) {
                Text(text = stringResource(R.string.support_ticket_agent, agent), color = colors.humanText, style = typography.caption)
            }
            // The link back to the source conversation appears only for tickets made from one. The
            // tap passes that conversation's id to onOpenConversation.
            val conversationId = ticket.fromConversationId
            if (conversationId != null) {
                Text(
                    text = stringResource(R.string.support_ticket_from_conversation),
                    modifier = Modifier
                        .clip(RoundedCornerShape(SupportDimens.pill))
                        .clickable { actions.onOpenConversation(conversationId) }
                        .testTag("ticket_open_conversation")
                        .padding(vertical = 6.dp),
                    color = colors.accent,
                    style = typography.labelMedium,
                )
            }
        }
    }

    /**
     * The conversation the ticket was made from. Without an explicit choice it starts open only
     * while the ticket is not resolved; the header row folds and unfolds it.
     */
    @Composable
    fun transcript(state: TicketState, actions: TicketScreenActions) {
        val colors = LocalGkColors.current
        // An explicit toggle wins. Otherwise, with transcriptExpanded null, a ticket with
        // resolvedAt set starts folded and one without it starts open.
        val expanded = state.transcriptExpanded ?: (state.ticket?.resolvedAt == null)
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 10.dp)
                .clip(RoundedCornerShape(SupportDimens.cardRadius))
                .border(1.dp, colors.line, RoundedCornerShape(SupportDimens.cardRadius))
                .testTag("ticket_transcript"),
        ) {
            // The whole header row is the toggle and is at least 48dp tall. The screen state
            // decides what a tap flips, through onToggleTranscript.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 48.dp)
                    .clickable(onClick = actions.onToggleTranscript)
                    .testTag("ticket_transcript_toggle")
                    .padding(horizontal = 14.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The size is passed twice, once to pick the plural form and once as the number
                // shown.
                Text(
                    text = pluralStringResource(R.plurals.support_transcript_messages, state.transcript.size, state.transcript.size),
                    modifier = Modifier.weight(1f),
                    color = colors.textSecondary,
                    style = LocalGkTypography.current.labelMedium,
                )
                Icon(
                    imageVector = if (expanded) SupportIcons.ChevronDown else SupportIcons.ChevronRight,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = colors.textTertiary,
                )
            }
            // While folded, only the header row with its message count remains.
            if (expanded) {
                Column(
                    modifier = Modifier.fillMaxWidth().padding(start = 12.dp, end = 12.dp, bottom = 12.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    for (message in state.transcript) {
                        when (message.author) {
                            MessageAuthor.USER -> UserMessageRow(message, actions, 0.84f)
                            // System messages use the same centred line as in the main list.
                            MessageAuthor.SYSTEM -> eventLine(message)
                            else -> ChatMessageRow(message, actions, false)
                        }
                    }
                }
            }
        }
    }

    /** When to expect an answer, or when the ticket was resolved. */
    @Composable
    fun statusInfo(ticket: SupportTicketDto) {
        val colors = LocalGkColors.current
        val hours = ticket.firstResponseTargetHours
        val resolvedAt = ticket.resolvedAt
        // The resolved date wins. A ticket with no answer yet shows the response target in hours
        // instead. Any other case returns before anything is drawn.
        val text = when {
            ticket.isResolved && resolvedAt != null -> stringResource(R.string.support_ticket_resolved_on, DateFormatting.formatDate(resolvedAt))
            // For example, firstResponseAt null and firstResponseTargetHours 4 give the
            // response-hours text with 4. Once an answer has arrived, nothing is shown.
            ticket.firstResponseAt == null && hours != null -> stringResource(R.string.support_home_response_hours, hours)
            else -> return
        }
        Text(
            text = text,
            modifier = Modifier.fillMaxWidth().padding(bottom = 10.dp).testTag("ticket_status_info"),
            color = colors.textTertiary,
            textAlign = TextAlign.Center,
            style = LocalGkTypography.current.caption,
        )
    }

    /** A system line: resolved, reopened, an agent assigned, or the message's own text. */
    @Composable
    fun eventLine(message: SupportMessageDto) {
        val time = DateFormatting.formatTimeOfDay(message.createdAt)
        // Any other event shows the message body. If the body is blank, only the time of day is
        // shown.
        val text = when (message.event) {
            ScreenStage.RESOLVED -> stringResource(R.string.support_event_resolved, time)
            ScreenStage.REOPENED -> stringResource(R.string.support_event_reopened, time)
            ScreenStage.AGENT_ASSIGNED, ScreenStage.AGENT_JOINED ->
                stringResource(R.string.support_event_agent_joined, message.agent?.name ?: stringResource(R.string.support_agent_fallback_name), time)
            else -> message.body.ifBlank { time }
        }
        Text(
            text = text,
            modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp).testTag("ticket_event_${message.id}"),
            color = LocalGkColors.current.textTertiary,
            textAlign = TextAlign.Center,
            style = LocalGkTypography.current.caption,
        )
    }

    /** The reply bar of an open ticket: attached images, attach, text and send. */
    @Composable
    fun replyBar(state: TicketState, actions: TicketScreenActions) {
        val colors = LocalGkColors.current
        // This 1dp divider separates the list from the attached images and the input row.
        Box(Modifier.fillMaxWidth().height(1.dp).background(colors.divider))
        // The strip shows the current captures, and each one can be removed through
        // onRemoveCapture.
        CaptureStrip(state.captures, actions.onRemoveCapture, null)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(horizontal = 12.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Attaching stops once no capture slots remain or while a reply is being sent.
            AttachButton(
                enabled = state.remainingCaptureSlots() > 0 && !state.sending,
                onClick = actions.onAddCapture,
                modifier = Modifier.testTag("ticket_attach"),
            )
            textInput(
                state.draft,
                actions.onInputChange,
                stringResource(R.string.support_ticket_reply_hint),
                Modifier.weight(1f).testTag("ticket_input"),
            )
            // The send button is marked selected only when state.canSubmit() allows it, and it
            // shows a spinner while sending.
            choiceItem(
                selected = state.canSubmit(),
                onClick = actions.onSend,
                modifier = Modifier.testTag("ticket_send"),
                size = 48f,
                label = stringResource(R.string.support_send),
                isLoading = state.sending,
            )
        }
    }

    /** A resolved ticket that can still be reopened: reopen, and rate while unrated. */
    @Composable
    fun resolvedFooter(ticket: SupportTicketDto, actions: TicketScreenActions) {
        footer(ticket, actions, canReopen = true)
    }

    /** A resolved ticket past its reopen window: only rating remains, and a new ticket. */
    @Composable
    fun closedFooter(ticket: SupportTicketDto, actions: TicketScreenActions) {
        footer(ticket, actions, canReopen = false)
    }

    /**
     * Both footers share this body. canReopen picks the status text and whether the reopen button
     * is shown, while the rating part and the new-ticket button are the same in both.
     */
    @Composable
    private fun footer(ticket: SupportTicketDto, actions: TicketScreenActions, canReopen: Boolean) {
        val colors = LocalGkColors.current
        Box(Modifier.fillMaxWidth().height(1.dp).background(colors.divider))
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .testTag("ticket_footer")
                .padding(horizontal = 20.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(
                text = stringResource(if (canReopen) R.string.support_ticket_resolved else R.string.support_ticket_closed),
                color = colors.textSecondary,
                style = LocalGkTypography.current.body,
            )
            val rating = ticket.rating
            // An unrated ticket offers the rate button. Once a rating is stored, its value is
            // shown in its place.
            if (rating == null) {
                AppButton(
                    text = stringResource(R.string.support_ticket_rate),
                    onClick = actions.onOpenRating,
                    modifier = Modifier.testTag("ticket_rate"),
                    height = 48.dp,
                )
            } else {
                Text(
                    text = stringResource(R.string.support_ticket_rated, rating),
                    modifier = Modifier.testTag("ticket_rated"),
                    color = colors.textTertiary,
                    style = LocalGkTypography.current.caption,
                )
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                if (canReopen) {
                    TextButton(onClick = actions.onReopen, modifier = Modifier.testTag("ticket_reopen")) {
                        Text(stringResource(R.string.support_ticket_reopen), color = colors.accent, style = LocalGkTypography.current.label)
                    }
                }
                // Starting a new ticket is offered in every resolved footer, whether or not reopen
                // still is.
                TextButton(onClick = actions.onCreateTicket, modifier = Modifier.testTag("ticket_new")) {
                    Text(stringResource(R.string.support_home_new_ticket), color = colors.accent, style = LocalGkTypography.current.label)
                }
            }
        }
    }

    /** Asks before marking the ticket resolved. */
    @Composable
    fun resolveDialog(actions: TicketScreenActions) {
        val colors = LocalGkColors.current
        // Tapping outside the dialog and pressing Cancel both call onCancelResolve, so either way
        // the ticket stays open.
        AlertDialog(
            onDismissRequest = actions.onCancelResolve,
            confirmButton = {
                TextButton(onClick = actions.onConfirmResolve, modifier = Modifier.height(48.dp).testTag("ticket_confirm_resolve")) {
                    Text(stringResource(R.string.support_ticket_resolve), color = colors.accent)
                }
            },
            dismissButton = {
                TextButton(onClick = actions.onCancelResolve, modifier = Modifier.height(48.dp)) {
                    Text(stringResource(R.string.support_cancel), color = colors.textSecondary)
                }
            },
            title = { Text(stringResource(R.string.support_ticket_resolve_title), color = colors.textPrimary) },
            text = { Text(stringResource(R.string.support_ticket_resolve_body), color = colors.textSecondary) },
            containerColor = colors.surface,
        )
    }
}
