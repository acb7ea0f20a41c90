/*
 * Renders a support chat screen with Jetpack Compose. ChatTranscript reads a ChatState and
 * flattens its messages into a list of typed items: date, user, AI, agent, proposal, ticket
 * created, pending and thinking. A LazyColumn then draws each item with the matching composable
 * below. No composable here changes state; every tap is passed out through a callback on
 * SupportScreenActions, and the caller must feed the new ChatState back in. StatusRow, InputBar and
 * ReopenButton each emit several siblings, so they rely on the caller's Column to stack them.
 */
@file:JvmName("ChatComposables")
package app.support2

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.data.remote.ChatAction
import app.data.remote.FeedbackType
import app.data.remote.MessageAuthor
import app.data.remote.ScreenStage
import app.data.remote.TicketProposalReason
import app.data.remote.SupportAttachmentDto
import app.data.remote.SupportConversationDto
import app.data.remote.SupportMessageDto
import app.data.remote.TicketTopic
import app.format.Language
import app.support2.SupportIcons.ArrowBack
import app.support2.SupportIcons.ChevronRight
import app.support2.SupportIcons.Refresh
import app.support2.SupportIcons.ReservedTopic
import app.support2.SupportIcons.ThumbDown
import app.support2.SupportIcons.ThumbDownFilled
import app.support2.SupportIcons.ThumbUp
import app.support2.SupportIcons.ThumbUpFilled
import app.support2.SupportIcons.Ticket
import app.support2.SupportIcons.TicketAdd
import app.support2.SupportIcons.TicketCheck
import app.schedule.ui.DateFormatting
import app.schedule.ui.RatingSheet
import app.ui.theme.LocalGkTypography as LocalAppTypography
import app.ui.theme.LocalGkColors
import app.offers.ModuleInfo
import app.icons.PlatformIcon
import app.offers.Platform
import java.time.Instant
import java.time.ZoneId

// User bubble: sharp bottom-end corner.
val UserBubbleShape: RoundedCornerShape = RoundedCornerShape(
    topStart = 20.dp,
    topEnd = 20.dp,
    bottomEnd = 6.dp,
    bottomStart = 20.dp
)

// Assistant bubble: sharp bottom-start corner.
val AiBubbleShape: RoundedCornerShape = RoundedCornerShape(
    topStart = 20.dp,
    topEnd = 20.dp,
    bottomEnd = 20.dp,
    bottomStart = 6.dp
)

// Human agent bubble: sharp top-start corner.
val AgentBubbleShape: RoundedCornerShape = RoundedCornerShape(
    topStart = 6.dp,
    topEnd = 20.dp,
    bottomEnd = 20.dp,
    bottomStart = 20.dp
)

/**
 * Draws a human agent message: an optional avatar and name header, a tinted bubble, and attachment
 * chips aligned to the start edge. ChatTranscript always passes showHeader as true, so every agent
 * message repeats its header.
 */
@Composable
fun ChatMessageRow(
    message: SupportMessageDto,
    actions: SupportMessageActions,
    showHeader: Boolean
) {
    val colors = LocalGkColors.current
    val typography = LocalAppTypography.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("chat_message_${message.id}"),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // When showHeader is false, only the bubble and attachments are drawn.
        if (showHeader) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                initialsAvatar(message.agent?.name.avatarInitials(), 22f)
                Spacer(Modifier.width(6.dp))
                // Falls back to a string resource when the message has no agent or the agent has
                // no name.
                val agentName = message.agent?.name ?: stringResource(2131887535)
                // The header is plain concatenation, so the order is always name, separator
                // resource, clock time, whatever the locale.
                val header = agentName + stringResource(2131887461) + DateFormatting.formatTimeOfDay(message.createdAt)
                Text(
                    text = header,
                    color = colors.link,
                    style = typography.caption.copy(fontWeight = typography.captionSmall.fontWeight)
                )
            }
        }

        // A blank text skips the bubble entirely, so an attachment-only message shows just its
        // chips.
        if (!message.body.isBlank()) {
            // Clip comes before background so the fill follows the bubble shape, and the border
            // reuses the same shape so its outline matches.
            Box(
                modifier = Modifier
                    .widthIn(max = screenWidthFraction(0.88f).dp)
                    .clip(AgentBubbleShape)
                    .background(colors.highlight)
                    .border(1.dp, colors.highlightBorder, AgentBubbleShape)
                    .padding(horizontal = 14.dp, vertical = 12.dp)
            ) {
                Text(
                    text = message.body,
                    color = colors.textPrimary,
                    style = typography.body.copy(fontSize = typography.bodyLarge.fontSize)
                )
            }
        }

        ActionButtons(message, { actions.onOpenAttachment(it.url) }, Alignment.Start)
    }
}

/**
 * Draws thumbs-up and thumbs-down buttons for one message, followed by a caption. Tapping a button
 * always sends that FeedbackType to actions.onVote, even if it is already the current vote.
 * Whether a repeat vote clears or keeps the vote is decided by the handler, not here.
 */
@Composable
fun VoteButtons(
    message: SupportMessageDto,
    enabled: Boolean,
    actions: SupportScreenActions
) {
    val colors = LocalGkColors.current
    val typography = LocalAppTypography.current
    Row(
        modifier = Modifier.padding(start = 30.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The vote is read once so both buttons judge selection from the same value. A null or
        // other vote leaves both outlined and tertiary-tinted.
        val vote = message.feedback
        VoteIconButton(
            icon = if (vote == FeedbackType.UP) ThumbUpFilled else ThumbUp,
            selected = vote == FeedbackType.UP,
            enabled = enabled,
            contentDescription = stringResource(2131887548),
            tag = "chat_vote_up_${message.id}",
            onClick = { actions.onVote(message, FeedbackType.UP) }
        )
        VoteIconButton(
            icon = if (vote == FeedbackType.DOWN) ThumbDownFilled else ThumbDown,
            selected = vote == FeedbackType.DOWN,
            enabled = enabled,
            contentDescription = stringResource(2131887547),
            tag = "chat_vote_down_${message.id}",
            onClick = { actions.onVote(message, FeedbackType.DOWN) }
        )
        Spacer(Modifier.width(4.dp))
        Text(
            text = stringResource(2131887349),
            color = colors.textTertiary,
            style = typography.micro.copy(fontWeight = typography.labelSmall.fontWeight)
        )
    }
}

/**
 * Draws one AI reply: an avatar and bubble, an optional ticket card inside the bubble, optional
 * quick-action chips, and vote buttons. ChatTranscript passes showActions as true only for the
 * latest AI message while the conversation is open, so older replies lose their chips.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun AiMessage(
    message: SupportMessageDto,
    showActions: Boolean,
    state: ChatState,
    ticket: ModuleInfo?,
    actions: SupportScreenActions
) {
    val colors = LocalGkColors.current
    val typography = LocalAppTypography.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("chat_message_${message.id}")
    ) {
        Row(verticalAlignment = Alignment.Bottom) {
            supportBubbleIcon(size = 28f, accent = BubbleListener.SOFT)
            Spacer(Modifier.width(8.dp))
            Column(
                modifier = Modifier
                    .widthIn(max = screenWidthFraction(0.72f).dp)
                    .clip(AiBubbleShape)
                    .background(colors.surface)
                    .border(1.dp, colors.border, AiBubbleShape)
                    .padding(horizontal = 14.dp, vertical = 12.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                Text(
                    text = message.body,
                    color = colors.textPrimary,
                    style = typography.body.copy(fontSize = typography.bodyLarge.fontSize)
                )

                // The ticket card is tied to module actions: it appears only when a ticket link
                // was passed in and the message carries OPEN_MODULE_STATUS or ENABLE_MODULE_ALERT.
                val opensModuleStatus = message.actions.any {
                    it == ChatAction.OPEN_MODULE_STATUS || it == ChatAction.ENABLE_MODULE_ALERT
                }
                if (ticket != null && opensModuleStatus) {
                    TicketCard(ticket, onClick = { actions.onQuickAction(ChatAction.OPEN_MODULE_STATUS) })
                }
            }
        }

        // The module status action is already covered by the ticket card; capture is not offered here.
        val quickActions = message.actions.filterNot {
            // && binds tighter than ||, so this drops OPEN_MODULE_STATUS only when a ticket
            // exists, and always drops ATTACH_CAPTURE. Example: [OPEN_MODULE_STATUS,
            // ENABLE_MODULE_ALERT, ATTACH_CAPTURE] leaves [ENABLE_MODULE_ALERT] with a ticket and
            // [OPEN_MODULE_STATUS, ENABLE_MODULE_ALERT] without one.
            it == ChatAction.OPEN_MODULE_STATUS && ticket != null || it == ChatAction.ATTACH_CAPTURE
        }
        // The chip row and its spacer are both skipped when filtering leaves nothing, so there is
        // no empty gap.
        if (showActions && quickActions.isNotEmpty()) {
            Spacer(Modifier.height(10.dp))
            // A 36dp start inset equals the 28dp avatar plus the 8dp spacer, so the chips line up
            // with the bubble's left edge.
            FlowRow(
                modifier = Modifier.padding(start = 36.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                quickActions.forEach { action ->
                    QuickActionChip(action, colors, onClick = { actions.onQuickAction(action) })
                }
            }
        }

        Spacer(Modifier.height(8.dp))

        // Voting is disabled while the conversation is closed or a send is in flight.
        VoteButtons(message, !state.isClosed() && !state.sending, actions)
    }
}

/**
 * Draws one chip per message attachment; tapping a chip passes that attachment to onOpen. It
 * returns before emitting anything when the list is empty, so a message without attachments gets
 * no 8dp top padding.
 */
@Composable
fun ActionButtons(
    message: SupportMessageDto,
    onOpen: (SupportAttachmentDto) -> Unit,
    alignment: Alignment.Horizontal
) {
    val attachments = message.attachments
    if (attachments.isEmpty()) return

    Row(
        modifier = Modifier.padding(top = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp, alignment),
        verticalAlignment = Alignment.Top
    ) {
        for (attachment in attachments) {
            // An attachment without a label gets a formatted resource that includes the message's
            // clock time, so unlabeled chips from different messages can still be told apart.
            val label = attachment.name
                ?: stringResource(2131887357, DateFormatting.formatTimeOfDay(message.createdAt))
            ActionChip(
                text = label,
                height = SupportDimens.chipHeight,
                horizontalPadding = SupportDimens.chipHorizontalPadding,
                cornerRadius = 14.dp,
                onClick = { onOpen(attachment) }
            )
        }
    }
}

/**
 * Draws the top bar: back button, title, connection subtitle and create-ticket button, then a 1dp
 * divider. The divider is a sibling of the Row, so it sits below the bar only because
 * ChatTranscript places both inside a Column.
 */
@Composable
fun StatusRow(
    state: ChatState,
    actions: SupportScreenActions
) {
    val colors = LocalGkColors.current
    val typography = LocalAppTypography.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(68.dp)
            .padding(start = 4.dp, end = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The back button's touch area is 48 by 56dp, larger than the 24dp icon inside it.
        Box(
            modifier = Modifier
                .size(48.dp, 56.dp)
                .clip(RoundedCornerShape(SupportDimens.cornerFull))
                .clickable(onClick = actions.onClose),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                imageVector = ArrowBack,
                contentDescription = stringResource(2131887355),
                modifier = Modifier.size(24.dp),
                tint = colors.textPrimary
            )
        }

        Spacer(Modifier.width(4.dp))

        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = stringResource(2131887352),
                color = colors.textPrimary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = typography.title
            )
            // The subtitle switches between two resources depending on whether a human agent is
            // connected.
            Text(
                text = stringResource(if (state.agentConnected) 2131887350 else 2131887351),
                color = colors.accent,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = typography.caption
            )
        }

        Spacer(Modifier.width(8.dp))

        // Creating a ticket is blocked while a ticket flow is already open, that is, while
        // ticketFlow is non-null.
        CreateTicketButton(onClick = actions.onCreateTicket, enabled = state.sheet == null)
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(1.dp)
            .background(colors.divider)
    )
}

/**
 * Builds the whole chat screen from ChatState. It derives the item list, auto-scrolls to the
 * newest item, and picks the bottom bar. It also overlays the rating sheet and the ticket-flow
 * sheet on the same Box.
 */
@Composable
fun ChatTranscript(
    state: ChatState,
    lang: Language,
    actions: SupportScreenActions,
    now: Instant = Instant.now(),
    ticket: ModuleInfo?,
    vehicles: List<Platform>,
    reduceMotion: Boolean = isReduceMotionEnabled()
) {
    val colors = LocalGkColors.current
    val typography = LocalAppTypography.current
    val closed = state.isClosed()
    val messages = state.messages
    val dismissedProposals = state.dismissedProposals
    val pendingText = state.pending

    // The item list is rebuilt only when one of these four keys changes. A TimeState built from
    // now for a pending-only list keeps the now of that build until a key changes.
    val chatItems = remember(messages, dismissedProposals, closed, pendingText) {
        // Only the newest AI message is marked latest, so only it shows quick actions.
        val lastAiId = messages.lastOrNull { it.author == MessageAuthor.AI }?.id

        // Only the latest proposal is shown, unless it was dismissed or a ticket followed it.
        val proposalIndex = messages.indexOfLast { it.event == ScreenStage.TICKET_PROPOSED }
        // Only the last proposal is considered. Example: [P1 proposed, user, P2 proposed, ticket
        // created] gives index 2. The later slice holds a TICKET_CREATED, so the result is null
        // and no card shows. P1 is never shown again, even though no ticket followed it directly.
        val activeProposal = if (proposalIndex >= 0) {
            val proposal = messages[proposalIndex]
            if (!dismissedProposals.contains(proposal.id) && !state.isClosed()) {
                // When the proposal is the last message, the slice is empty and any() is false, so
                // the proposal stays active.
                val later = messages.subList(proposalIndex + 1, messages.size)
                if (later.any { it.event == ScreenStage.TICKET_CREATED }) null else proposal
            } else {
                null
            }
        } else {
            null
        }
        // Compared by id in the loop below; a null id matches no message.
        val activeProposalId = activeProposal?.id

        val items = ArrayList<MessageKind>()
        // A leading date header is added only when the first message is not a SYSTEM message.
        val first = messages.firstOrNull()
        if (first != null && first.author != MessageAuthor.SYSTEM) {
            items.add(TimeState(first.createdAt))
        }
        for (message in messages) {
            // Routing is by author. USER, AI and AGENT each map to one item; every other author
            // falls to the system branch.
            when (message.author) {
                MessageAuthor.USER -> items.add(UserState(message))
                // isLatest is also forced false once the conversation is closed.
                MessageAuthor.AI -> items.add(AiItem(message, message.id == lastAiId && !state.isClosed()))
                MessageAuthor.AGENT -> items.add(AgentItem(message))
                else -> {
                    val ticketId = message.ticketNumber
                    // Proposals other than the active one are dropped, not drawn as plain system
                    // lines.
                    if (message.event == ScreenStage.TICKET_PROPOSED) {
                        if (message.id == activeProposalId) {
                            items.add(ProposalState(message))
                        }
                    } else if (message.event == ScreenStage.TICKET_CREATED && ticketId != null) {
                        items.add(EventItem(message))
                        items.add(TicketCreatedState(message, ticketId))
                    } else {
                        items.add(EventItem(message))
                    }
                }
            }
        }
        // A non-null pendingText always appends the thinking indicator. A pending bubble is added
        // only when that text is not blank.
        if (pendingText != null) {
            // With no items yet, a date header built from now comes first, so the very first send
            // still gets a date above it.
            if (items.isEmpty()) {
                items.add(TimeState(now))
            }
            if (!pendingText.isBlank()) {
                items.add(PendingState(pendingText))
            }
            items.add(ThinkingItem.INSTANCE)
        }
        items
    }

    val listState = rememberLazyListState()
    // Keyed on size, so the scroll runs when items are added or removed. A change inside an item
    // at the same count does not scroll.
    LaunchedEffect(chatItems.size) {
        if (chatItems.isNotEmpty()) {
            listState.animateScrollToItem(chatItems.lastIndex)
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.background)
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .imePadding()
        ) {
            StatusRow(state, actions)

            // weight(1f) gives the list all the height between the status bar and the bottom bar.
            // The spacedBy with Alignment.Bottom pushes a short transcript down against the input.
            LazyColumn(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                state = listState,
                contentPadding = PaddingValues(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 10.dp),
                reverseLayout = false,
                verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.Bottom)
            ) {
                // Each row is drawn by ChatItemContent, which picks the composable by the item's
                // type; ThinkingItem is matched by equality rather than by type.
                items(
                    count = chatItems.size,
                    key = { index -> chatItems[index].key },
                    itemContent = ChatItemContent(chatItems, now, actions, state, ticket, reduceMotion),
                )
            }

            // errorMessage holds a string resource id, resolved here. When it is null, no error
            // row takes space.
            val errorRes = state.error
            if (errorRes != null) {
                Text(
                    text = stringResource(errorRes),
                    modifier = Modifier.padding(horizontal = 20.dp, vertical = 6.dp),
                    color = colors.error.content,
                    style = typography.body
                )
            }

            // A closed conversation swaps the input bar for the reopen bar.
            if (state.isClosed()) {
                ReopenButton(actions)
            } else {
                InputBar(state, actions)
            }
        }

        if (state.isClosed()) {
            // The rating sheet appears only when closed, the conversation has no rating (a null
            // conversation counts as unrated) and the user has not dismissed it. It receives the
            // text of the last AI message.
            if (state.conversation?.rating == null && !state.ratingDismissed) {
                val title = stringResource(2131887456)
                val lastAiMessage = messages.lastOrNull { it.author == MessageAuthor.AI }
                RatingSheet(
                    title,
                    lastAiMessage?.body,
                    state.rating,
                    actions.onRatingSelected,
                    actions.onRatingSubmit,
                    actions.onReopen,
                    actions.onRatingDismiss,
                    state.sending
                )
            }
        }

        // The ticket-flow sheet is declared after the Column inside the Box, so it draws on top of
        // the transcript and the bars.
        val ticketFlow = state.sheet
        if (ticketFlow != null) {
            TicketSheetHost(
                ticketFlow,
                lang,
                vehicles,
                actions.ticketComposer,
                emptyList(),
                reduceMotion
            )
        }
    }
}

/**
 * Draws a divider, then a text field and a send button in a row padded above the navigation bar.
 * The divider is a sibling, so it relies on the caller's Column to sit above the row.
 */
@Composable
fun InputBar(
    state: ChatState,
    actions: SupportScreenActions
) {
    val colors = LocalGkColors.current

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(1.dp)
            .background(colors.divider)
    )

    // The images attached to the draft, each uploading before the message can be sent.
    CaptureStrip(state.captures, actions.onRemoveCapture, actions.onRetryCapture)

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .navigationBarsPadding()
            .padding(horizontal = 12.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        AttachButton(
            enabled = state.remainingCaptureSlots > 0 && !state.sending,
            onClick = actions.onAddCapture,
            modifier = Modifier.testTag("chat_attach")
        )

        textInput(
            state.draft,
            actions.onInputChange,
            stringResource(2131887429),
            Modifier
                .weight(1f)
                .testTag("chat_input")
        )

        // The send button's enabled state comes from ChatState.canSend, and it shows loading while
        // sending is true.
        choiceItem(
            selected = state.canSend,
            onClick = actions.onSend,
            modifier = Modifier.testTag("chat_send"),
            size = 48f,
            label = stringResource(2131887460),
            isLoading = state.sending
        )
    }
}

/**
 * The outer Box enforces a 48dp minimum touch height and carries the click, while the 40dp pill
 * inside is purely visual. The whole 48dp area is tappable. Its colors do not depend on enabled.
 */
@Composable
fun CreateTicketButton(
    onClick: () -> Unit,
    enabled: Boolean
) {
    val colors = LocalGkColors.current
    val typography = LocalAppTypography.current
    val shape = RoundedCornerShape(SupportDimens.cornerFull)
    Box(
        modifier = Modifier
            .heightIn(min = 48.dp)
            .clip(shape)
            .clickable(enabled = enabled, onClick = onClick)
            .testTag("chat_create_ticket"),
        contentAlignment = Alignment.Center
    ) {
        Row(
            modifier = Modifier
                .height(40.dp)
                .clip(shape)
                .background(colors.highlight)
                .border(1.dp, colors.highlightBorder, shape)
                .padding(start = 12.dp, end = 14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = TicketAdd,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = colors.link
            )
            Spacer(Modifier.width(6.dp))
            Text(
                text = stringResource(2131887375),
                color = colors.link,
                maxLines = 1,
                style = typography.captionSmall.copy(fontWeight = typography.labelStrong.fontWeight)
            )
        }
    }
}

/**
 * Draws a clickable row for a linked ticket: vehicle avatar, a title built from vehicle name and
 * reference, a colored status line, and a chevron.
 */
@Composable
fun TicketCard(
    ticket: ModuleInfo,
    onClick: () -> Unit
) {
    val colors = LocalGkColors.current
    val typography = LocalAppTypography.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(SupportDimens.cornerSmall))
            .background(colors.cardBackground)
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        PlatformIcon(ticket.platform, 30.dp)

        Spacer(Modifier.width(10.dp))

        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = stringResource(2131887437, ticket.platform.displayName, ticket.version.orEmpty()),
                color = colors.textPrimary,
                style = typography.label
            )

            // Status is chosen by enum ordinal. Ordinal 0 takes the success color and ordinal 2
            // takes the warning color; 1 and any ordinal above 2 share the muted fallback.
            // Reordering the status enum changes this mapping.
            val (statusText, statusColor) = when (ticket.status.ordinal) {
                0 -> stringResource(2131887434) to colors.success.content
                2 -> stringResource(2131887433) to colors.warning.content
                else -> stringResource(2131887435) to colors.textMuted
            }
            Text(
                text = statusText,
                color = statusColor,
                style = typography.micro
            )
        }

        Icon(
            imageVector = ChevronRight,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = colors.textTertiary
        )
    }
}

/**
 * Shows the text being sent as a right-aligned user bubble at 70% alpha. Its 0.78 width cap
 * matches UserMessageRow's default, so the bubble keeps its size when the real message replaces
 * it.
 */
@Composable
fun PendingIndicator(text: String) {
    val colors = LocalGkColors.current

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("chat_pending"),
        contentAlignment = Alignment.CenterEnd
    ) {
        Box(
            modifier = Modifier
                .widthIn(max = screenWidthFraction(0.78f).dp)
                .clip(UserBubbleShape)
                .background(colors.userBubble.copy(alpha = 0.7f))
                .padding(horizontal = 14.dp, vertical = 12.dp)
        ) {
            Text(
                text = text,
                color = colors.onUserBubble,
                style = LocalAppTypography.current.bodyLarge
            )
        }
    }
}

/**
 * Draws the active ticket proposal: a badge, title and description, optional topic and draft
 * chips, a confirm button and a dismiss link. Confirm and dismiss pass the proposal message to
 * SupportScreenActions.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ProposalCard(
    message: SupportMessageDto,
    state: ChatState,
    actions: SupportScreenActions
) {
    val colors = LocalGkColors.current
    val typography = LocalAppTypography.current
    val proposal = message.proposal
    // A null proposal counts as not reserved, so the card falls back to the generic icon and
    // texts.
    val reservedTopic = proposal?.reason == TicketProposalReason.RESERVED_TOPIC
    val topic = proposal?.topic
    val shape = RoundedCornerShape(SupportDimens.cornerLarge)

    Column(
        modifier = Modifier
            .padding(start = 36.dp)
            .fillMaxWidth()
            .clip(shape)
            .background(colors.highlight)
            .border(1.dp, colors.highlightBorder, shape)
            .testTag("chat_proposal")
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Row(verticalAlignment = Alignment.Top) {
            accentIcon(
                size = 36f,
                accent = BubbleListener.STRONG,
                icon = if (reservedTopic) ReservedTopic else Ticket
            )

            Spacer(Modifier.width(12.dp))

            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                Text(
                    text = stringResource(if (reservedTopic) 2131887383 else 2131887384),
                    color = colors.textPrimary,
                    style = typography.title
                )

                // Only REFUND and ACCOUNT_DELETION under a reserved-topic reason get their own
                // description. Every other case, reserved or not, uses the generic one.
                val description = if (reservedTopic && topic == TicketTopic.REFUND) {
                    stringResource(2131887382)
                } else if (reservedTopic && topic == TicketTopic.ACCOUNT_DELETION) {
                    stringResource(2131887381)
                } else {
                    stringResource(2131887377)
                }
                Text(
                    text = description,
                    color = colors.link,
                    style = typography.body
                )
            }
        }

        // The topic chip is shown only for a reserved topic that names one, and it is never
        // selected.
        if (reservedTopic && topic != null) {
            FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                topicTitle(topic = topic)
            }
        }

        // What the ticket would carry: the conversation's messages (user and assistant ones) and
        // its platform.
        val vehicleCount = state.messages.count { it.author == MessageAuthor.USER || it.author == MessageAuthor.AI }
            .takeIf { it > 0 }
        val platform = findTopicByName(state.conversation?.platform)
        // Reads as vehicleCount != null || platform != null. The chip row appears if either chip
        // would show, so an empty FlowRow is never emitted.
        if (vehicleCount != null || platform != null) {
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                if (vehicleCount != null) {
                    TranscriptCountChip(vehicleCount)
                }
                if (platform != null) {
                    topicItem(platform)
                }
            }
        }

        // Confirm is disabled while a ticket flow is already open; dismiss below is always
        // enabled.
        AppButton(
            text = stringResource(2131887378),
            onClick = { actions.onAcceptProposal(message) },
            modifier = Modifier.testTag("chat_proposal_confirm"),
            enabled = state.sheet == null,
            containerColor = colors.primary,
            contentColor = colors.onPrimary,
            height = 52.dp,
            textStyle = ticketButtonTextStyle()
        )

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp)
                .clip(RoundedCornerShape(SupportDimens.cornerFull))
                .clickable(onClick = { actions.onDismissProposal(message) })
                .testTag("chat_proposal_dismiss"),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(if (reservedTopic) 2131887380 else 2131887379),
                color = colors.accent,
                style = typography.label.copy(fontWeight = typography.labelStrong.fontWeight)
            )
        }
    }
}

/**
 * Draws the closed-conversation bar: a divider, then a refresh icon, a message and a reopen link
 * padded above the navigation bar. The divider is a sibling, so it relies on the caller's Column.
 */
@Composable
fun ReopenButton(actions: SupportScreenActions) {
    val colors = LocalGkColors.current
    val typography = LocalAppTypography.current

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(1.dp)
            .background(colors.divider)
    )

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .navigationBarsPadding()
            .padding(horizontal = 20.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = Refresh,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = colors.success.content
        )

        Spacer(Modifier.width(8.dp))

        Text(
            text = stringResource(2131887458),
            modifier = Modifier.weight(1f),
            color = colors.textSecondary,
            style = typography.title
        )

        // The clickable text has a 48dp minimum height. Its clip comes before clickable, so the
        // press ripple stays inside the rounded shape.
        Text(
            text = stringResource(2131887457),
            modifier = Modifier
                .heightIn(min = 48.dp)
                .clip(RoundedCornerShape(SupportDimens.cornerFull))
                .clickable(onClick = actions.onReopen)
                .testTag("chat_reopen")
                .padding(12.dp),
            color = colors.accent,
            style = typography.title
        )
    }
}

/**
 * Shows that a reply is being prepared, as an AI-styled bubble with three pulsing dots or, under
 * reduced motion, a text line.
 */
@Composable
fun ThinkingIndicator(reduceMotion: Boolean) {
    val colors = LocalGkColors.current
    // The same text is set as the row's content description, so screen readers announce it in both
    // modes.
    val statusText = stringResource(2131887385)

    Row(
        modifier = Modifier
            .testTag("chat_thinking")
            .semantics { contentDescription = statusText },
        verticalAlignment = Alignment.Bottom
    ) {
        supportBubbleIcon(size = 28f, accent = BubbleListener.SOFT)

        Spacer(Modifier.width(8.dp))

        Row(
            modifier = Modifier
                .clip(AiBubbleShape)
                .background(colors.surface)
                .border(1.dp, colors.border, AiBubbleShape)
                .padding(horizontal = 16.dp, vertical = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(5.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With reduced motion no infinite transition is created at all; a static text shows
            // instead.
            if (reduceMotion) {
                Text(
                    text = statusText,
                    color = colors.textMuted,
                    style = LocalAppTypography.current.body
                )
            } else {
                val transition = rememberInfiniteTransition(label = "thinking")
                // The three dots get start delays of 0, 150 and 300ms. Each fades from 0.25 to 1
                // alpha over 450ms and then restarts at 0.25.
                for (index in 0 until 3) {
                    // Each dot pulses with a staggered start.
                    val dotAlpha by transition.animateFloat(
                        initialValue = 0.25f,
                        targetValue = 1f,
                        animationSpec = infiniteRepeatable(
                            tween(durationMillis = 450, delayMillis = index * 150),
                            RepeatMode.Restart
                        ),
                        label = "dot$index"
                    )
                    Box(
                        modifier = Modifier
                            .size(8.dp)
                            .clip(CircleShape)
                            .background(colors.accent.copy(alpha = dotAlpha))
                    )
                }
            }
        }
    }
}

/**
 * Confirms a created ticket with its id and optional status chip, plus a full-width row that
 * passes the id to onViewTicket.
 */
@Composable
fun TicketCreatedCard(
    ticketId: Long,
    conversation: SupportConversationDto?,
    actions: SupportScreenActions
) {
    val colors = LocalGkColors.current
    val typography = LocalAppTypography.current
    // The corner radius is SupportDimens.cornerMedium plus 2dp.
    val shape = RoundedCornerShape(SupportDimens.cornerMedium + 2.dp)
    // The status comes from the conversation's ticket with this id. It is null when the
    // conversation is null or holds no such ticket, and then the chip is hidden.
    val ticketStatus = conversation?.tickets
        ?.firstOrNull { it.number == ticketId }
        ?.status

    Column(
        modifier = Modifier
            .padding(start = 36.dp)
            .fillMaxWidth()
            .clip(shape)
            .background(colors.surface)
            .border(1.dp, colors.highlightBorder, shape)
            .testTag("chat_ticket_created_$ticketId")
            .padding(start = 16.dp, top = 14.dp, end = 16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(
                imageVector = TicketCheck,
                contentDescription = null,
                modifier = Modifier.size(22.dp),
                tint = colors.primary
            )

            Spacer(Modifier.width(10.dp))

            Text(
                text = stringResource(2131887386, ticketId.toString()),
                modifier = Modifier.weight(1f),
                color = colors.textPrimary,
                style = typography.bodyLarge.copy(fontWeight = typography.title.fontWeight)
            )

            if (ticketStatus != null) {
                statusBadge(ticketStatus)
            }
        }

        Column {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(colors.divider)
            )

            // The clickable spans the whole row, not only the text and chevron.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 44.dp)
                    .clickable(onClick = { actions.onViewTicket(ticketId) })
                    .testTag("chat_view_ticket_$ticketId"),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(2131887387),
                    modifier = Modifier.weight(1f),
                    color = colors.link,
                    style = typography.label.copy(fontWeight = typography.labelStrong.fontWeight)
                )
                Icon(
                    imageVector = ChevronRight,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = colors.link
                )
            }
        }
    }
}

/**
 * Labels a point in time for the transcript header. Today's times use a one-argument format; other
 * days combine a relative-day string with the clock time.
 */
@Composable
fun DateSeparator(time: Instant, now: Instant) {
    val formattedTime = DateFormatting.formatTimeOfDay(time)
    val zoneId = ZoneId.systemDefault()
    // Days are compared as local dates in the system zone, not by elapsed time. Example: 23:50
    // yesterday against now at 00:10 gives different dates, so the relative-day form is used even
    // though only 20 minutes have passed.
    val label = if (time.atZone(zoneId).toLocalDate() == now.atZone(zoneId).toLocalDate()) {
        stringResource(2131887540, formattedTime)
    } else {
        stringResource(2131887392, DateFormatting.formatRelativeDay(time, now), formattedTime)
    }

    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = label,
            color = LocalGkColors.current.textTertiary,
            style = LocalAppTypography.current.captionSmall
        )
    }
}

/**
 * Draws a user message as a right-aligned bubble, capped by default at 0.78 of the screen width,
 * followed by attachment chips aligned to the end edge. Blank text skips the bubble.
 */
@Composable
fun UserMessageRow(
    message: SupportMessageDto,
    actions: SupportMessageActions,
    maxBubbleFraction: Float = 0.78f
) {
    val colors = LocalGkColors.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("chat_message_${message.id}"),
        horizontalAlignment = Alignment.End
    ) {
        if (!message.body.isBlank()) {
            Box(
                modifier = Modifier
                    .widthIn(max = screenWidthFraction(maxBubbleFraction).dp)
                    .clip(UserBubbleShape)
                    .background(colors.userBubble)
                    .padding(horizontal = 14.dp, vertical = 12.dp)
            ) {
                Text(
                    text = message.body,
                    color = colors.onUserBubble,
                    style = LocalAppTypography.current.bodyLarge
                )
            }
        }

        ActionButtons(message, { actions.onOpenAttachment(it.url) }, Alignment.End)
    }
}

/**
 * A 32dp circular tap target around a 17dp icon, tinted accent when selected and tertiary
 * otherwise. When disabled it ignores taps but looks the same, since the tint depends only on
 * selected.
 */
@Composable
fun VoteIconButton(
    icon: ImageVector,
    selected: Boolean,
    enabled: Boolean,
    contentDescription: String,
    tag: String,
    onClick: () -> Unit
) {
    val colors = LocalGkColors.current
    Box(
        modifier = Modifier
            .size(32.dp)
            .clip(CircleShape)
            .clickable(enabled = enabled, onClick = onClick)
            .testTag(tag),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            imageVector = icon,
            contentDescription = contentDescription,
            modifier = Modifier.size(17.dp),
            tint = if (selected) colors.accent else colors.textTertiary
        )
    }
}
