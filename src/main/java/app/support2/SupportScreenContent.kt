/*
 * Builds the support home screen body from one SupportHomeState snapshot, a fixed now instant for
 * relative times, the screen callbacks and the colors. The full-body kind lays out a spaced
 * column: a status area, an optional error block, an empty state, a tickets section, a
 * conversations section, a help section and an info footer. To fill the ticket and conversation
 * cards it builds fresh instances of this class with kind 0 or 1, and it uses SupportCardContent
 * for the help card. Nothing is kept between calls; every branch reads uiState directly.
 */
package app.support2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.mileage3.CallbackAction
import app.conversations.ConversationsHeaderAction
import app.data.remote.TicketFilter
import app.home.TicketsHeaderAction
import app.icons.Components
import app.icons.infoIcon
import app.schedule.ui.SupportHomeScreens
import app.ui.theme.GkColors
import app.ui.theme.GkShapes
import app.ui.theme.LocalAppTypography
import java.time.Instant

/*
 * Support home screen content: kind 0 lists the tickets of the selected filter,
 * kind 1 the conversations, any other kind the whole screen body.
 */
internal class SupportScreenContent(
    private val uiState: SupportHomeState,
    private val now: Instant,
    private val callbacks: SupportScreenCallbacks,
    private val state: GkColors,
    private val kind: Int,
    ) {

    /**
     * The secondary constructor takes callbacks before now and always selects kind 2, the full
     * body.
     */
    constructor(
        uiState: SupportHomeState,
        callbacks: SupportScreenCallbacks,
        now: Instant,
        state: GkColors
    ) : this(uiState, now, callbacks, state, 2)

    @Composable
    operator fun invoke(scope: ColumnScope) {

        if (kind == 0) {
            // Filter OPEN shows the open tickets and any other filter shows the resolved ones. The
            // body branch makes the same choice again, so the two must stay in step.
            val list = if (uiState.filter == TicketFilter.OPEN) uiState.openTickets else uiState.resolvedTickets
            list.forEachIndexed { index, ticket ->
                val onClick = remember(callbacks, ticket) { CallbackAction(24, callbacks, ticket) }
                SupportHomeScreens.ticketItem(ticket, now, onClick)
                // Dividers go only between rows: with three tickets, indexes 0 and 1 get one and
                // index 2, the lastIndex, does not.
                if (index < list.lastIndex) Components.divider(color = state.divider)
            }
        } else if (kind == 1) {
            val conversations =
                if (uiState.showAllConversations) uiState.conversations else uiState.conversations.take(2)
            conversations.forEachIndexed { index, conversation ->
                val onOpen = remember(callbacks, conversation) { CallbackAction(25, callbacks, conversation) }
                SupportHomeScreens.conversationItem(
                    conversation = conversation,
                    now = now,
                    onOpen = onOpen,
                )
                if (index < conversations.lastIndex) Components.divider(color = state.divider)
            }
        } else {
            // The value 12 serves both as the column spacing and as the help card's horizontal
            // padding, while the other cards use 16.
            val spacing = 12
            Column(
                modifier = Modifier.padding(top = 4.dp),
                verticalArrangement = Arrangement.spacedBy(spacing.dp),
            ) {
                val ticket = uiState.ticket
                val loadingFlag = uiState.loading
                // The status area shows exactly one of three views. The loading placeholder
                // appears only when there is no ticket and loading is on. An inactive ticket gets
                // the team card. Otherwise statusCard is shown, and it receives a null ticket when
                // loading is off.
                if (ticket == null && loadingFlag) {
                    SupportHomeScreens.loadingState()
                } else if (ticket != null && !ticket.isActive) {
                    SupportHomeScreens.teamCard(ticket, callbacks)
                } else {
                    SupportHomeScreens.statusCard(ticket, callbacks)
                }
                // The error block is added next to the status area, not in place of it.
                if (uiState.error) {
                    SupportHomeScreens.errorState(callbacks.onRetry)
                }
                // The empty state needs loading off, no error and all three lists empty; an error
                // with no tickets shows only the error block.
                if (!loadingFlag && !uiState.error && uiState.openTickets.isEmpty() &&
                    uiState.resolvedTickets.isEmpty() && uiState.conversations.isEmpty()
                ) {
                    SupportHomeScreens.emptyState()
                }
                // The header appears when either ticket list has items, but the card appears only
                // when the filtered list does. With filter OPEN, no open tickets and two resolved
                // ones, the label shows with no card below it.
                if (uiState.openTickets.isNotEmpty() || uiState.resolvedTickets.isNotEmpty()) {
                    SupportComponents.sectionLabel(
                        text = stringResource(R.string.support_tickets_title),
                        action = { TicketsHeaderAction(9, uiState, callbacks)() },
                    )
                    val tickets =
                        if (uiState.filter == TicketFilter.OPEN) uiState.openTickets else uiState.resolvedTickets
                    if (tickets.isNotEmpty()) {
                        Components.card(
                            shape = GkShapes.card,
                            border = null,
                            contentPadding = PaddingValues(horizontal = 16.dp),
                        ) {
                            // A nested instance with kind 0 draws the ticket rows in the card's
                            // ColumnScope; it is rebuilt on every composition.
                            SupportScreenContent(uiState, now, callbacks, state, 0)(this)
                        }
                    }
                }
                // Conversations show only for an active ticket; with no ticket or an inactive one,
                // this section stays hidden even when conversations exist.
                if (ticket != null && ticket.isActive && uiState.conversations.isNotEmpty()) {
                    SupportComponents.sectionLabel(
                        text = stringResource(R.string.support_conversations_title),
                        action = { ConversationsHeaderAction(uiState, state, callbacks, 7)() },
                    )
                    Components.card(
                        shape = GkShapes.card,
                        border = null,
                        contentPadding = PaddingValues(horizontal = 16.dp),
                    ) {
                        SupportScreenContent(uiState, now, callbacks, state, 1)(this)
                    }
                }
                // The help section needs an inactive ticket, so it never appears together with the
                // conversations section.
                if (ticket != null && !ticket.isActive) {
                    SupportComponents.sectionLabel(
                        text = stringResource(R.string.support_home_help),
                    )
                    Components.card(
                        shape = GkShapes.card,
                        border = null,
                        contentPadding = PaddingValues(horizontal = spacing.dp),
                    ) {
                        // Kind 1 draws the FAQ and modules rows, and the card's ColumnScope
                        // matches the cast that kind makes.
                        SupportCardContent(callbacks, state, 1)(this)
                    }
                }
                // The info footer is always drawn last, whatever the state.
                Row(
                    modifier = Modifier.padding(top = 4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(
                        imageVector = infoIcon,
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                        tint = state.brand,
                    )
                    Spacer(modifier = Modifier.width(10.dp))
                    Text(
                        text = stringResource(R.string.support_home_directly),
                        color = state.textPrimary,
                        style = LocalAppTypography.current.bodySmall,
                    )
                }
            }
        }
    }
}
