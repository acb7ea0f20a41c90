/*
 * The fields of the new-ticket form that TicketForm lays out: the topic picker, the subject, the
 * platform chips, the description with its counter, the attached images, and the parts of the
 * discard dialog and the sent card. Like TicketForm they read one TicketSheetState and report
 * edits only through TicketComposerCallbacks; inputs are locked while the sheet is busy.
 */
package app.support2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.icons.PlatformIcon
import app.offers.Platform
import app.ui.theme.GkColors
import app.ui.theme.LocalGkColors
import app.ui.theme.LocalGkTypography

/** The platform named [name], or null for none or an unknown name. */
fun platformOf(name: String?): Platform? = findTopicByName(name)

/** The spinner shown while the created ticket waits for its first answer. */
@Composable
fun ProcessingIndicator() {
    AppSpinner(LocalGkColors.current.good.content, 16.dp)
}

/** The topic picker; a topic the conversation fixed can't be changed. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun TicketCategoryField(preparing: Boolean, state: TicketSheetState, actions: TicketComposerCallbacks, editable: Boolean) {
    if (preparing) {
        TicketSkeletonBar(ChipHeight, 14.dp)
        return
    }
    FlowRow(
        modifier = Modifier.testTag("ticket_sheet_topics"),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        for (topic in supportTopics) {
            actionButton(
                text = stringResource(topicLabelRes(topic)),
                selected = state.topic == topic,
                onClick = { actions.onTopic(topic) },
                modifier = Modifier.testTag("ticket_sheet_topic_${topic.name.lowercase()}"),
                canSend = editable && !state.topicLocked,
            )
        }
    }
}

/** The one-line subject, with an error once the form was sent without one. */
@Composable
fun TicketSubjectField(state: TicketSheetState, editable: Boolean, actions: TicketComposerCallbacks) {
    val missing = state.showValidation && state.subject.isBlank()
    TicketInput(
        value = state.subject,
        onValueChange = actions.onSubject,
        placeholder = stringResource(R.string.support_ticket_subject_hint),
        isError = missing,
        enabled = editable,
        minHeight = InputHeight,
        maxHeight = InputHeight,
        modifier = Modifier.testTag("ticket_sheet_subject"),
        singleLine = true,
    )
    if (missing) {
        TicketFieldError(stringResource(R.string.support_ticket_subject_required), Modifier.padding(top = 2.dp))
    }
}

/** The platforms the ticket may be about; the picked one comes first and is selected. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun PlatformChips(platforms: List<Platform>, state: TicketSheetState, actions: TicketComposerCallbacks, editable: Boolean) {
    val picked = platformOf(state.platform)
    FlowRow(
        modifier = Modifier.testTag("ticket_sheet_platforms"),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        for (platform in listOfNotNull(picked) + platforms) {
            actionButton(
                text = platform.displayName,
                selected = platform == picked,
                onClick = { actions.onPlatform(platform) },
                modifier = Modifier.testTag("ticket_sheet_platform_${platform.name.lowercase()}"),
                canSend = editable,
                trailing = { PlatformIcon(platform, 18.dp) },
            )
        }
    }
}

/** The description's length against its limit, or by how much it is too long. */
@Composable
fun DescriptionCounter(issue: ValidationError?, state: TicketSheetState, colors: GkColors) {
    val text = if (issue is TooLongError) {
        stringResource(R.string.support_ticket_too_long, issue.excess)
    } else {
        "${state.description.length}/${state.descriptionMaxLength}"
    }
    Text(
        text = text,
        modifier = Modifier.testTag("ticket_sheet_counter"),
        color = if (issue is TooLongError) colors.bad.content else colors.textTertiary,
        style = LocalGkTypography.current.caption,
    )
}

/** The description, prefilled from the conversation when one was made. */
@Composable
fun DescriptionField(
    preparing: Boolean,
    state: TicketSheetState,
    actions: TicketComposerCallbacks,
    issue: ValidationError?,
    editable: Boolean,
) {
    if (preparing) {
        TicketSkeletonBar(DescriptionMinHeight, 14.dp)
        return
    }
    TicketInput(
        value = state.description,
        onValueChange = actions.onDescription,
        placeholder = stringResource(R.string.support_ticket_description_hint),
        isError = issue != null,
        enabled = editable,
        minHeight = DescriptionMinHeight,
        maxHeight = 240.dp,
        modifier = Modifier.testTag("ticket_sheet_description"),
    )
    if (issue == MissingError) {
        TicketFieldError(stringResource(R.string.support_ticket_description_required), Modifier.padding(top = 2.dp))
    }
}

/** The images attached to the ticket and the button that adds more. */
@Composable
fun TicketAttachments(state: TicketSheetState, actions: TicketComposerCallbacks, editable: Boolean) {
    CaptureStrip(state.captures, actions.onRemoveCapture, null)
    if (state.oversized) {
        TicketFieldError(pluralStringResource(R.plurals.support_capture_remaining, state.max, state.max), Modifier)
    }
    if (state.attachmentError) {
        TicketFieldError(stringResource(R.string.support_capture_failed), Modifier)
    }
    if (state.remainingCaptureSlots() > 0) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            actionButton(
                text = stringResource(R.string.support_attach),
                selected = false,
                onClick = actions.onAddCapture,
                modifier = Modifier.testTag("ticket_sheet_attach"),
                canSend = editable,
            )
        }
    }
}

@Composable
fun DiscardConfirmButton(actions: TicketComposerCallbacks, colors: GkColors) {
    TextButton(onClick = actions.onDiscard, modifier = Modifier.height(48.dp).testTag("ticket_sheet_discard_confirm")) {
        Text(text = stringResource(R.string.support_ticket_discard), color = colors.bad.content, style = LocalGkTypography.current.label)
    }
}

@Composable
fun DiscardCancelButton(actions: TicketComposerCallbacks, colors: GkColors) {
    TextButton(onClick = actions.onKeepEditing, modifier = Modifier.height(48.dp).testTag("ticket_sheet_discard_keep")) {
        Text(text = stringResource(R.string.support_ticket_keep_editing), color = colors.accent, style = LocalGkTypography.current.label)
    }
}

@Composable
fun DiscardTitle(colors: GkColors) {
    Text(text = stringResource(R.string.support_ticket_discard_title), color = colors.textPrimary, style = LocalGkTypography.current.titleMedium)
}
