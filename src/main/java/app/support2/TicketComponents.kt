/*
 * Builds the support-ticket bottom sheet and its success card with Jetpack Compose.
 * TicketSheetHost draws a scrim and slides in TicketSheetContent. TicketSheetContent picks a
 * fullscreen or sheet layout, fills its scrollable body with TicketForm or LimitBanner, and fills
 * its fixed footer with SendButton or a limit button. Every piece reads one TicketSheetState
 * snapshot and reports user intent only through SupportScreenCallbacks, so any change comes back
 * as new state. TicketConfirmation renders the card once state.confirmation holds a
 * SupportTicketDto. Small shared pieces keep sections, inputs, error lines and the checkbox row
 * looking the same everywhere.
 */
package app.support2

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.spring
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.toggleableState
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import app.data.remote.SupportTicketDto
import app.format.Language
import app.R
import app.offers.Platform
import app.ui.theme.LocalGkColors
import app.ui.theme.LocalGkTypography as LocalAppTypography
import kotlin.math.roundToInt

/**
 * Gap kept above the sheet when it is not fullscreen. The smaller value below is used on screens
 * 740dp tall or less.
 */
val SheetTopInset = 48.dp
val SheetTopInsetSmall = 40.dp
val ButtonHeight = 56.dp
val InputHeight = 52.dp
val DescriptionMinHeight = 112.dp
val ChipHeight = 44.dp
/**
 * How far the sheet must be dragged down before a release closes it. TicketSheetContent converts
 * it to pixels at the current density, for example 360px at density 3.0.
 */
val DismissDragThreshold = 120.dp

/**
 * Renders a card with the ticket number, subject, an optional response-time row, an info row and
 * action buttons. The processing indicator sits inside the response-time row, so a pending ticket
 * with no known hours shows no indicator. The back-to-assistant pill appears only when
 * state.conversationId is set.
 */
@Composable
fun TicketConfirmation(state: TicketSheetState, actions: TicketComposerCallbacks) {
    val colors = LocalGkColors.current
    // Nothing is drawn until a confirmation exists, and the rest of the body may treat it as
    // non-null.
    val confirmation: SupportTicketDto = state.ticket ?: return
    val shape = RoundedCornerShape(topStart = SupportDimens.sheet, topEnd = SupportDimens.sheet)
    // The clip comes before the background so the fill takes the rounded top corners. The border
    // is then drawn along the same shape on top of it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(colors.background, RectangleShape)
            .border(1.dp, colors.outline, shape)
            // Swallows taps so they don't reach the scrim behind the card.
            .pointerInput(Unit) { detectTapGestures { } }
            .testTag("ticket_confirmation")
            .navigationBarsPadding()
            .padding(start = 24.dp, top = 14.dp, end = 24.dp, bottom = 16.dp),
        verticalArrangement = Arrangement.spacedBy(18.dp),
    ) {
        // Decorative handle bar that matches the sheet's look; the card itself has no drag
        // behaviour.
        Box(
            Modifier
                .align(Alignment.CenterHorizontally)
                .size(40.dp, 4.dp)
                .clip(RoundedCornerShape(SupportDimens.pill))
                .background(colors.outline, RectangleShape)
        )
        // Circular 56dp badge holding a 30dp confirmation icon centred inside.
        Box(
            modifier = Modifier
                .size(56.dp)
                .clip(CircleShape)
                .background(colors.primary, RectangleShape),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = SupportIcons.TicketConfirmed,
                contentDescription = null,
                modifier = Modifier.size(30.dp),
                tint = colors.onPrimary,
            )
        }
        Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
            // The ticket number is turned into text and passed as the format argument of the title
            // string resource.
            Text(
                text = stringResource(2131887390, confirmation.number.toString()),
                color = colors.textPrimary,
                style = MaterialTheme.typography.headlineSmall.copy(
                    fontWeight = MaterialTheme.typography.titleLarge.fontWeight
                ),
            )
            Text(
                text = confirmation.subject,
                color = colors.textSecondary,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodyMedium.copy(
                    fontWeight = MaterialTheme.typography.bodySmall.fontWeight
                ),
            )
        }
        // Grouped info block on surfaceVariant; its rows are divided by a 1dp outline line when
        // both rows are present.
        Column(
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(SupportDimens.card))
                .background(colors.surfaceVariant, RectangleShape)
                .padding(horizontal = 16.dp)
        ) {
            // The DTO's own value wins, and the sheet state's value is only a fallback. When both
            // are null, the row and its divider below are skipped and only the info row remains.
            val responseHours = confirmation.firstResponseTargetHours ?: state.responseDeadlineHours
            if (responseHours != null) {
                Row(
                    modifier = Modifier.fillMaxWidth().heightIn(min = 56.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(
                        imageVector = SupportIcons.Schedule,
                        contentDescription = null,
                        modifier = Modifier.size(22.dp),
                        tint = colors.success.content,
                    )
                    Spacer(Modifier.width(12.dp))
                    Text(
                        text = stringResource(2131887406, responseHours),
                        modifier = Modifier.weight(1f),
                        color = colors.textPrimary,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    // Shown only while the confirmation is still marked pending, and only within
                    // this row.
                    if (confirmation.firstResponseAt == null) {
                        ProcessingIndicator()
                    }
                }
                Box(
                    Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(colors.outline, RectangleShape)
                )
            }
            Row(
                modifier = Modifier.fillMaxWidth().padding(vertical = 14.dp),
                verticalAlignment = Alignment.Top,
            ) {
                Icon(
                    imageVector = SupportIcons.Mail,
                    contentDescription = null,
                    modifier = Modifier.size(22.dp),
                    tint = colors.success.content,
                )
                Spacer(Modifier.width(12.dp))
                Text(
                    text = stringResource(2131887389),
                    color = colors.textSecondary,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
        // Action stack: the primary view button always shows, and an outlined pill may follow.
        Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
            AppButton(
                text = stringResource(2131887391),
                onClick = { actions.onViewTicket(confirmation.number) },
                modifier = Modifier.testTag("ticket_confirmation_view"),
                containerColor = colors.primary,
                contentColor = colors.onPrimary,
                height = ButtonHeight,
                textStyle = ticketButtonTextStyle(),
            )
            // Going back to the assistant only applies when the sheet came from a conversation, so
            // the pill is hidden without a conversationId.
            if (state.conversationId != null) {
                // A corner radius of half the 56dp height, 28dp, gives the pill fully round ends.
                val pillShape = RoundedCornerShape(ButtonHeight / 2)
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(ButtonHeight)
                        .clip(pillShape)
                        .border(1.dp, colors.outline, pillShape)
                        .clickable(onClick = actions.onBackToAssistant)
                        .testTag("ticket_confirmation_back_to_ai"),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(
                        imageVector = SupportIcons.Sparkle,
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = colors.accent,
                    )
                    Spacer(Modifier.width(8.dp))
                    Text(
                        text = stringResource(2131887388),
                        color = colors.accent,
                        style = MaterialTheme.typography.labelLarge.copy(
                            fontSize = MaterialTheme.typography.bodyLarge.fontSize
                        ),
                    )
                }
            }
        }
    }
}

/**
 * Stacks a dimmed scrim, the sliding sheet and, when state asks for it, the discard dialog.
 * Fullscreen is used when the keyboard is open or fontScale is at least 2.0, so 1.9 stays a sheet
 * unless the keyboard shows. The top inset is 40dp when screenHeightDp is 740 and 48dp when it is
 * 741.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun TicketSheetHost(
    state: TicketSheetState,
    lang: Language,
    platforms: List<Platform>,
    actions: TicketComposerCallbacks,
    suggestions: List<Any>,
    reduceMotion: Boolean,
) {
    val colors = LocalGkColors.current
    val configuration = LocalConfiguration.current
    // Read during composition, so opening or closing the keyboard recomposes the host and can
    // switch the layout between sheet and fullscreen.
    val imeVisible = WindowInsets.isImeVisible
    // Large fonts or an open keyboard switch the sheet to fullscreen.
    val fullscreen = imeVisible || configuration.fontScale >= 2.0f
    val topInset = if (configuration.screenHeightDp <= 740) SheetTopInsetSmall else SheetTopInset
    BackHandler(enabled = true, onBack = actions.onRequestDismiss)
    // The transition starts already visible when reduceMotion is true, so nothing animates.
    // Otherwise it starts hidden, and the target set below makes AnimatedVisibility slide the
    // sheet in once. Setting true again on later recompositions leaves a finished transition as it
    // is.
    val visibleState = remember { MutableTransitionState(reduceMotion) }
    visibleState.targetState = true
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.BottomCenter,
    ) {
        // The scrim fills the host behind the sheet. A tap anywhere on it closes the sheet, with
        // no ripple because indication is null.
        Box(
            Modifier
                .fillMaxSize()
                .background(colors.scrim.copy(alpha = 0.72f), RectangleShape)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = actions.onRequestDismiss,
                )
        )
        // The slide starts one full sheet height below, since initialOffsetY returns the measured
        // height. It settles with a spring of stiffness 400 and an integer-offset visibility
        // threshold.
        val enter = if (reduceMotion) {
            EnterTransition.None
        } else {
            slideInVertically(
                animationSpec = spring(
                    stiffness = 400f,
                    visibilityThreshold = IntOffset.VisibilityThreshold,
                ),
                initialOffsetY = { it },
            )
        }
        AnimatedVisibility(
            visibleState = visibleState,
            enter = enter,
        ) {
            // Once sent, the confirmation card takes the sheet's place.
            if (state.mode == TicketSheetMode.SENT) {
                TicketConfirmation(state, actions)
            } else {
                TicketSheetContent(state, lang, platforms, actions, reduceMotion, fullscreen, topInset)
            }
        }
        // The image source sheet sits above the ticket sheet while it is open.
        if (state.captureSheetOpen) {
            CaptureSheet(state.remainingCaptureSlots(), actions.onGallery, actions.onCloseCaptureSheet)
        }
        // Drawn last in the Box so the dialog sits above both scrim and sheet.
        if (state.showDiscardDialog) {
            DiscardDialog(actions)
        }
    }
}

/**
 * Tapping outside the dialog or pressing back routes to actions.onKeepEditing. The confirm
 * button, cancel button and title come from helpers that receive the same callbacks and colours.
 */
@Composable
fun DiscardDialog(actions: TicketComposerCallbacks) {
    val colors = LocalGkColors.current
    AlertDialog(
        onDismissRequest = actions.onKeepEditing,
        confirmButton = { DiscardConfirmButton(actions, colors) },
        modifier = Modifier.testTag("ticket_sheet_discard"),
        dismissButton = { DiscardCancelButton(actions, colors) },
        title = { DiscardTitle(colors) },
        containerColor = colors.surfaceVariant,
    )
}

/**
 * Stacks a header, a scrollable body that takes the remaining height, and a pinned footer. In
 * fullscreen the header becomes a toolbar with a close button, and the sheet drops its rounded
 * top, border and top inset. Otherwise a draggable handle area can pull the sheet down to close
 * it. Status LIMIT swaps the form and send button for the limit banner and its action button.
 */
@Composable
fun TicketSheetContent(
    state: TicketSheetState,
    lang: Language,
    platforms: List<Platform>,
    actions: TicketComposerCallbacks,
    reduceMotion: Boolean,
    fullscreen: Boolean,
    topInset: Dp,
) {
    val colors = LocalGkColors.current
    val typography = LocalAppTypography.current
    val shape = if (fullscreen) {
        RoundedCornerShape(0.dp)
    } else {
        RoundedCornerShape(topStart = SupportDimens.sheet, topEnd = SupportDimens.sheet)
    }
    // Downward drag distance in pixels, applied below as a vertical offset to the whole sheet.
    // Only the handle area changes it.
    var dragOffset by remember { mutableFloatStateOf(0f) }
    val dismissThresholdPx = with(LocalDensity.current) { DismissDragThreshold.toPx() }
    // Clamped at zero so an upward drag can never lift the sheet above its rest position. For
    // example, +50px then -80px leaves 0, not -30.
    val dragState = rememberDraggableState { delta ->
        dragOffset = (dragOffset + delta).coerceAtLeast(0f)
    }
    // The offset is applied before clip, background and border so the drawn sheet moves as one
    // piece while dragged. imePadding and navigationBarsPadding sit inside, so the footer stays
    // above the keyboard and the navigation bar.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .then(
                if (fullscreen) Modifier else Modifier.statusBarsPadding().padding(top = topInset)
            )
            .offset { IntOffset(0, dragOffset.roundToInt()) }
            .clip(shape)
            .background(colors.background, RectangleShape)
            .then(if (fullscreen) Modifier else Modifier.border(1.dp, colors.outline, shape))
            // Swallows taps so they don't reach the scrim behind the sheet.
            .pointerInput(Unit) { detectTapGestures { } }
            .testTag("ticket_sheet")
            .imePadding()
            .navigationBarsPadding(),
    ) {
        // In fullscreen the close action moves to a toolbar that takes its own status-bar padding,
        // because the sheet itself no longer adds one.
        if (fullscreen) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .statusBarsPadding()
                    .height(64.dp)
                    .padding(start = 4.dp, end = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                AppIconButton(
                    icon = SupportIcons.Close,
                    contentDescription = stringResource(2131887484),
                    onClick = actions.onRequestDismiss,
                    modifier = Modifier.testTag("ticket_sheet_close"),
                )
                Text(
                    text = stringResource(2131887508),
                    modifier = Modifier.weight(1f),
                    color = colors.textPrimary,
                    style = typography.headlineSmall,
                )
            }
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(colors.divider, RectangleShape)
            )
        } else {
            // Only the handle area is a drag target, so scrolling the form body never moves the
            // sheet. Dragging is disabled while a send is in progress.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .draggable(
                        state = dragState,
                        orientation = Orientation.Vertical,
                        enabled = state.mode != TicketSheetMode.SENDING,
                        onDragStopped = {
                            if (dragOffset > dismissThresholdPx) {
                                // The release was past DismissDragThreshold, for example more than
                                // 360px at density 3.0, so the sheet closes.
                                actions.onRequestDismiss()
                                dragOffset = 0f
                            } else {
                                // A shorter drag snaps the sheet straight back to rest with no
                                // animation.
                                dragOffset = 0f
                            }
                        },
                    )
                    .testTag("ticket_sheet_handle")
                    .padding(start = 20.dp, top = 10.dp, end = 12.dp, bottom = 4.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                Box(
                    Modifier
                        .align(Alignment.CenterHorizontally)
                        .size(40.dp, 4.dp)
                        .clip(RoundedCornerShape(SupportDimens.pill))
                        .background(colors.outline, RectangleShape)
                )
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = stringResource(2131887508),
                        modifier = Modifier.weight(1f),
                        color = colors.textPrimary,
                        style = typography.headline,
                    )
                    Box(
                        modifier = Modifier
                            .size(48.dp)
                            .clip(CircleShape)
                            .clickable(onClick = actions.onRequestDismiss)
                            .testTag("ticket_sheet_close"),
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(
                            imageVector = SupportIcons.Close,
                            contentDescription = stringResource(2131887484),
                            modifier = Modifier.size(24.dp),
                            tint = colors.textSecondary,
                        )
                    }
                }
            }
        }
        // Only this zone scrolls. weight(1f) gives it all the height left between header and
        // footer, so the footer stays pinned at the bottom.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(
                    start = 20.dp,
                    top = if (fullscreen) 12.dp else 6.dp,
                    end = 20.dp,
                    bottom = 24.dp,
                ),
            verticalArrangement = Arrangement.spacedBy(18.dp),
        ) {
            // At the ticket limit no form is shown at all, only the explanatory banner.
            if (state.mode == TicketSheetMode.LIMIT) {
                LimitBanner(state.maxOpenTickets)
            } else {
                TicketForm(state, lang, platforms, actions, reduceMotion)
                // In fullscreen the transcript option scrolls with the form. Otherwise it sits in
                // the footer above the send button, so it shows in one place at most, and only
                // when there is a conversation.
                if (fullscreen && state.conversationId != null) {
                    TranscriptToggle(state, actions)
                }
            }
        }
        // The footer gets a divider border only in sheet mode. In fullscreen it is flush with the
        // body.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .then(
                    if (fullscreen) Modifier else Modifier.border(1.dp, colors.divider, RoundedCornerShape(0.dp))
                )
                .padding(start = 20.dp, top = 10.dp, end = 20.dp, bottom = 12.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            if (state.mode == TicketSheetMode.LIMIT) {
                AppButton(
                    text = stringResource(2131887497),
                    onClick = actions.onSeeTickets,
                    modifier = Modifier.testTag("ticket_sheet_limit_cta"),
                    containerColor = colors.primary,
                    contentColor = colors.onPrimary,
                    height = ButtonHeight,
                    textStyle = ticketButtonTextStyle(),
                )
            } else {
                // The sheet-mode counterpart of the fullscreen placement in the body above.
                if (!fullscreen && state.conversationId != null) {
                    TranscriptToggle(state, actions)
                }
                SendButton(state, actions)
            }
        }
    }
}

/**
 * Error line for a field: an icon and the message in the error content colour. The caller controls
 * placement through modifier.
 */
@Composable
fun TicketFieldError(message: String, modifier: Modifier) {
    val colors = LocalGkColors.current
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = SupportIcons.Error,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = colors.error.content,
        )
        Spacer(Modifier.width(6.dp))
        Text(
            text = message,
            color = colors.error.content,
            style = LocalAppTypography.current.labelSmall,
        )
    }
}

/**
 * Labelled form section. The label group takes weight(1f), which pushes the trailing slot to the
 * end of the row. When optional is true, two resource strings are joined after the label in
 * tertiary colour.
 */
@Composable
fun TicketSection(
    label: String,
    modifier: Modifier = Modifier,
    optional: Boolean = false,
    trailing: @Composable () -> Unit = {},
    content: @Composable ColumnScope.() -> Unit,
) {
    val colors = LocalGkColors.current
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Row(Modifier.weight(1f)) {
                Text(
                    text = label,
                    color = colors.textSecondary,
                    style = LocalAppTypography.current.label,
                )
                if (optional) {
                    Text(
                        text = stringResource(2131887461) + stringResource(2131887498),
                        color = colors.textTertiary,
                        style = LocalAppTypography.current.body,
                    )
                }
            }
            trailing()
        }
        content()
    }
}

/**
 * Wraps TicketTextField with a focus-aware border. The same interactionSource is passed down, so
 * focus inside the field is observed here. An error always wins with the error colour at 1dp.
 * Focus without an error gives primary at 2dp, and otherwise the outline colour at 1dp.
 */
@Composable
fun TicketInput(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    isError: Boolean,
    enabled: Boolean,
    minHeight: Dp,
    maxHeight: Dp,
    modifier: Modifier,
    singleLine: Boolean = false,
) {
    val colors = LocalGkColors.current
    val interactionSource = remember { MutableInteractionSource() }
    val focused by interactionSource.collectIsFocusedAsState()
    val borderColor = if (isError) colors.error.content else if (focused) colors.primary else colors.outline
    val borderWidth = if (!focused || isError) 1.dp else 2.dp
    textInput(
        value = value,
        onValueChange = onValueChange,
        placeholder = placeholder,
        modifier = modifier.fillMaxWidth().heightIn(max = maxHeight),
        borderColor = borderColor,
        background = colors.surface,
        minHeight = minHeight.value,
        cornerRadius = 14f,
        singleLine = singleLine,
        enabled = enabled,
        borderWidth = borderWidth.value,
        interactionSource = interactionSource,
    )
}

/**
 * ticketLimit serves as both the plural quantity and the format argument, so the title's wording
 * and its number agree.
 */
@Composable
fun LimitBanner(ticketLimit: Int) {
    val colors = LocalGkColors.current
    val title = pluralStringResource(2131755026, ticketLimit, ticketLimit)
    val message = stringResource(2131887496)
    val palette = colors.warning
    titledIconMessage(
        title = title,
        body = message,
        icon = SupportIcons.Hourglass,
        tint = palette.content,
        background = palette.container,
        border = palette.color.copy(alpha = 0.4f),
        at = Modifier.testTag("ticket_sheet_limit"),
    )
}

/**
 * Label and icon switch to the retry form only when the last send failed and no send is running.
 * While sending, the button shows its loading state. Whether it can be tapped is left entirely to
 * state.canSend().
 */
@Composable
fun SendButton(state: TicketSheetState, actions: TicketComposerCallbacks) {
    val colors = LocalGkColors.current
    val sending = state.mode == TicketSheetMode.SENDING
    val failed = state.error
    AppButton(
        text = stringResource(if (failed && !sending) 2131887504 else 2131887505),
        onClick = actions.onSend,
        modifier = Modifier.testTag("ticket_sheet_send"),
        enabled = state.canSend(),
        leadingIcon = if (failed && !sending) SupportIcons.Refresh else null,
        containerColor = colors.primary,
        contentColor = colors.onPrimary,
        loading = sending,
        height = ButtonHeight,
        textStyle = ticketButtonTextStyle(),
    )
}

/**
 * Lays out, in order: a send-error banner, a preparing row or prefill notice, category, subject,
 * other platforms, description with counter, and a closing note row. All inputs are locked while
 * state.isBusy() is true.
 */
@Composable
fun TicketForm(
    state: TicketSheetState,
    lang: Language,
    platforms: List<Platform>,
    actions: TicketComposerCallbacks,
    reduceMotion: Boolean,
) {
    val colors = LocalGkColors.current
    val typography = LocalAppTypography.current
    val preparing = state.mode == TicketSheetMode.PREPARING
    val editable = !state.isBusy()
    // Shown above everything else so a failed send is visible before the retry button in the
    // footer.
    if (state.error) {
        val palette = colors.error
        titledIconMessage(
            title = null,
            body = stringResource(2131887492),
            icon = SupportIcons.Error,
            tint = palette.content,
            background = palette.container,
            border = palette.color.copy(alpha = 0.4f),
            at = Modifier.testTag("ticket_sheet_send_error"),
        )
    }
    // While preparing, the prefill notice is not shown. With reduceMotion the spinner and its
    // spacer are dropped, and only the text remains.
    if (preparing) {
        Row(
            modifier = Modifier.testTag("ticket_sheet_preparing"),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (!reduceMotion) {
                AppSpinner(colors.accent)
                Spacer(Modifier.width(10.dp))
            }
            Text(
                text = stringResource(2131887503),
                color = colors.accent,
                style = typography.labelSmall,
            )
        }
    } else {
        // Prefill statuses other than PREFILLED and FAILED show no notice.
        when (state.prefillState) {
            PrefillState.PREFILLED -> {
                val bannerShape = RoundedCornerShape(SupportDimens.banner)
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(bannerShape)
                        .background(colors.accentContainer, RectangleShape)
                        .border(1.dp, colors.accentBorder, bannerShape)
                        .testTag("ticket_sheet_prefilled")
                        .padding(horizontal = 14.dp, vertical = 10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(
                        imageVector = SupportIcons.Sparkle,
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                        tint = colors.accent,
                    )
                    Spacer(Modifier.width(10.dp))
                    Text(
                        text = stringResource(2131887502),
                        color = colors.accentText,
                        style = typography.labelSmall,
                    )
                }
            }
            PrefillState.FAILED -> {
                Row(
                    modifier = Modifier.testTag("ticket_sheet_prefill_failed"),
                    verticalAlignment = Alignment.Top,
                ) {
                    Icon(
                        imageVector = SupportIcons.Warning,
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                        tint = colors.textTertiary,
                    )
                    Spacer(Modifier.width(10.dp))
                    Text(
                        text = stringResource(2131887501),
                        color = colors.textTertiary,
                        style = typography.bodySmall,
                    )
                }
            }
            else -> {}
        }
    }
    TicketSection(stringResource(2131887506)) {
        TicketCategoryField(preparing, state, actions, editable)
    }
    TicketSection(stringResource(2131887483)) {
        TicketSubjectField(state, editable, actions)
    }
    // The platform already attached to the ticket is not offered again.
    val otherPlatforms = (platforms - listOfNotNull(platformOf(state.platform))).distinct()
    // platformOf may return null, and listOfNotNull then removes nothing. minus drops every copy
    // of the attached platform, and distinct collapses repeats of the rest, so [A, B, B, C] with B
    // attached gives [A, C]. The section disappears entirely when no other platform remains.
    if (otherPlatforms.isNotEmpty()) {
        TicketSection(stringResource(2131887499), optional = true) {
            PlatformChips(otherPlatforms, state, actions, editable)
        }
    }
    val description = state.description
    val maxLength = state.descriptionMaxLength
    // Too-long is checked first and regardless of showValidation. For example, maxLength 1000 with
    // 1012 characters gives DescriptionTooLong(12). Missing is reported only once showValidation
    // is set and the text is blank or only whitespace. The same issue feeds both counter and
    // field, so they always agree.
    val issue: ValidationError? = if (description.length > maxLength) {
        TooLongError(description.length - maxLength)
    } else if (state.showValidation && description.isBlank()) {
        MissingError
    } else {
        null
    }
    TicketSection(
        label = stringResource(2131887485),
        trailing = { DescriptionCounter(issue, state, colors) },
    ) {
        DescriptionField(preparing, state, actions, issue, editable)
    }
    // Images attached to the ticket; each uploads as soon as it is picked.
    TicketSection(stringResource(R.string.support_ticket_attachments), optional = true) {
        TicketAttachments(state, actions, editable)
    }
    // Closing note row in the success colour under the description.
    Row(verticalAlignment = Alignment.CenterVertically) {
        Icon(
            imageVector = SupportIcons.Lock,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = colors.success.content,
        )
        Spacer(Modifier.width(8.dp))
        Text(
            text = stringResource(2131887482),
            color = colors.success.content,
            style = typography.body,
        )
    }
}

/**
 * Flat placeholder bar in surfaceVariant, full width, with the given height and corner radius.
 */
@Composable
fun TicketSkeletonBar(height: Dp, cornerRadius: Dp) {
    Box(
        Modifier
            .fillMaxWidth()
            .height(height)
            .clip(RoundedCornerShape(cornerRadius))
            .background(LocalGkColors.current.surfaceVariant, RectangleShape)
    )
}

/**
 * Hand-drawn checkbox row. The whole row is one click target with Role.Checkbox and an explicit
 * toggleableState, so accessibility services report checked or unchecked even though the box is
 * custom. Clicks are ignored while busy. The drawn state follows only state.includeTranscript, so
 * a tap shows no change until onToggleTranscript leads to new state.
 */
@Composable
fun TranscriptToggle(state: TicketSheetState, actions: TicketComposerCallbacks) {
    val colors = LocalGkColors.current
    val checked = state.includeTranscript
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 48.dp)
            .clip(RoundedCornerShape(SupportDimens.row))
            .clickable(
                enabled = !state.isBusy(),
                role = Role.Checkbox,
                onClick = actions.onToggleTranscript,
            )
            .semantics { toggleableState = ToggleableState(checked) }
            .testTag("ticket_sheet_transcript"),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val boxShape = RoundedCornerShape(7.dp)
        // The box fills and outlines in primary when checked; unchecked, it shows surface with a
        // stronger outline. The check icon is drawn only when checked.
        Box(
            modifier = Modifier
                .size(24.dp)
                .clip(boxShape)
                .background(if (checked) colors.primary else colors.surface, RectangleShape)
                .border(2.dp, if (checked) colors.primary else colors.outlineStrong, boxShape),
            contentAlignment = Alignment.Center,
        ) {
            if (checked) {
                Icon(
                    imageVector = SupportIcons.Check,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = colors.onPrimary,
                )
            }
        }
        Spacer(Modifier.width(12.dp))
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            val typography = LocalAppTypography.current
            Text(
                text = stringResource(2131887495),
                color = colors.textPrimary,
                style = typography.bodyLarge.copy(fontWeight = typography.label.fontWeight),
            )
            val messageCount = state.limit
            // The count line appears only for a positive count. The count is both plural quantity
            // and format argument.
            if (messageCount > 0) {
                Text(
                    text = pluralStringResource(2131755025, messageCount, messageCount),
                    color = colors.textTertiary,
                    style = typography.caption,
                )
            }
        }
    }
}
