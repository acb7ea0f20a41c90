/*
 * Renders one row of a lazy chat list. Each call reads items[index] and picks a row by the item's
 * type: a user bubble, an agent bubble, a new-messages header, the ticket transcript, ticket
 * status info or an event line. The items, colors, ticket sheet state and retry callbacks are
 * fixed when the object is built. The caller must therefore build a new instance when the list
 * changes and pass only indexes inside it, because items[index] throws for any other index.
 */
package app.support2

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.pluralStringResource
import app.R
import app.schedule.ui.TicketScreens
import app.ui.theme.GkColors

/** One row of the chat list, chosen by the type of the item at [index]. */
internal class MessageItemContent(
    private val items: List<SupportListItem>,
    private val onItemAction: TicketScreenActions,
    private val state: GkColors,
    private val sheetState: TicketState,
    private val onRetry: TicketScreenActions,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        when (val it = items[index]) {
            is UserMessage -> UserMessageRow(it.message, actions = onItemAction, maxBubbleFraction = 0.84f)
            is AgentMessage -> ChatMessageRow(
                message = it.message,
                actions = onItemAction,
                showHeader = it.showName,
            )
            is NewMessagesItem -> sectionHeader(
                text = pluralStringResource(R.plurals.support_new_messages, it.count, it.count),
                at = Modifier.testTag("ticket_new_messages"),
                color = state.human,
            )
            TranscriptItem.INSTANCE -> TicketScreens.transcript(sheetState, onRetry)
            // The info row draws nothing while sheetState.ticket is null.
            InfoItem.INSTANCE -> sheetState.ticket?.let { ticket -> TicketScreens.statusInfo(ticket) }
            is EventMessage -> TicketScreens.eventLine(it.message)
        }
    }
}
