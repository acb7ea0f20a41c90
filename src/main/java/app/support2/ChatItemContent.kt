/*
 * Builds the row content that a lazy list calls with a position. It reads items[index] and
 * dispatches on the item's kind to one row composable, passing the shared ChatState, actions,
 * callbacks and expanded flag along where each row needs them. An event item becomes a single
 * section header whose text depends on the event kind and the message's time of day. The index
 * must lie within items, so the list's item count has to match items.size.
 */
package app.support2

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.R
import app.data.remote.ScreenStage
import app.offers.ModuleInfo
import app.schedule.ui.DateFormatting
import java.time.Instant

/** Renders one [MessageKind] row inside the conversation list. */
internal fun ChatItemContent(
    items: List<MessageKind>,
    now: Instant,
    modifier: SupportScreenActions,
    state: ChatState,
    callbacks: ModuleInfo?,
    expanded: Boolean,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val item = items[index]
    when (item) {
        is TimeState -> DateSeparator(item.time, now)
        is EventItem -> {
            val message = item.message
            // The formatted time goes into every event string, and it is also the fallback text
            // when an event carries no usable body.
            val time = DateFormatting.formatTimeOfDay(message.createdAt)
            // Agent name for the join line, with a generic fallback when the name is blank.
            val agentName = message.agent?.name.normalizeSpaces().ifEmpty {
                stringResource(R.string.support_agent_fallback_name)
            }
            val line =
                when (message.event) {
                    ScreenStage.HANDOFF_REQUESTED -> stringResource(R.string.support_event_handoff_requested, time)
                    // Joined and taken-over events share one line naming the agent; when
                    // message.agent is null, the fallback name appears there.
                    ScreenStage.AGENT_JOINED, ScreenStage.TAKEN_OVER ->
                        stringResource(
                            R.string.support_event_agent_joined,
                            agentName,
                            time,
                        )
                    ScreenStage.AGENT_LEFT -> stringResource(R.string.support_event_agent_left, time)
                    ScreenStage.RETURNED_TO_ASSISTANT -> stringResource(R.string.support_event_returned, time)
                    ScreenStage.TICKET_CREATED -> stringResource(R.string.support_event_ticket_created, time)
                    // Ticket replies and events without a kind show the body; a blank body, such
                    // as only spaces, shows the time alone.
                    ScreenStage.TICKET_REPLY -> message.body.takeIf(String::isNotBlank) ?: time
                    null -> message.body.takeIf(String::isNotBlank) ?: time
                    else -> stringResource(R.string.support_event_status, time)
                }
            sectionHeader(text = line)
        }

        is UserState -> UserMessageRow(message = item.message, actions = modifier)
        is AiItem -> AiMessage(message = item.message, showActions = item.last, state = state, ticket = callbacks, actions = modifier)
        is AgentItem -> ChatMessageRow(message = item.message, actions = modifier, true)
        is ProposalState -> ProposalCard(message = item.message, state = state, actions = modifier)
        is TicketCreatedState -> TicketCreatedCard(ticketId = item.number, state.conversation, actions = modifier)
        is PendingState -> PendingIndicator(text = item.text)
        // The only other kind is the thinking indicator, matched by equality.
        ThinkingItem.INSTANCE -> ThinkingIndicator(reduceMotion = expanded)
    }
}
