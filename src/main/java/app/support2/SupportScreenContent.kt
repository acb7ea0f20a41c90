/*
 * Builds the support home screen body from one SupportHomeState snapshot, a fixed now instant for
 * relative times, the screen callbacks and the colors. The full-body kind lays out a spaced
 * column: a status area, an optional error block, an empty state, a tickets section, a
 * conversations section, a help section and an info footer. To fill the ticket and conversation
 * cards it builds fresh instances of this class with kind 0 or 1, and it uses SupportCardContent
 * for the help card. Nothing is kept between calls; every branch reads uiState directly.
 */
package app.support2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.data.remote.TicketStatus
import app.schedule.ui.SupportHomeScreens
import app.ui.theme.GkColors
import app.ui.theme.LocalGkTypography as LocalAppTypography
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
            val list = if (uiState.filter == TicketStatus.OPEN) uiState.openTickets else uiState.resolvedTickets
            list.forEachIndexed { index, ticket ->
                val onClick = remember(callbacks, ticket) { { callbacks.onOpenTicket(ticket.number) } }
                SupportHomeScreens.ticketItem(ticket, now, onClick)
                // Dividers go only between rows: with three tickets, indexes 0 and 1 get one and
                // index 2, the lastIndex, does not.
                if (index < list.lastIndex) Divider(color = state.divider)
            }
        } else if (kind == 1) {
            val conversations =
                if (uiState.showAllConversations) uiState.conversations else uiState.conversations.take(2)
            conversations.forEachIndexed { index, conversation ->
                val onOpen = remember(callbacks, conversation) { { callbacks.onOpenConversation(conversation.id) } }
                SupportHomeScreens.conversationItem(
                    conversation = conversation,
                    now = now,
                    onOpen = onOpen,
                )
                if (index < conversations.lastIndex) Divider(color = state.divider)
            }
        } else {
            // The value 12 serves both as the column spacing and as the help card's horizontal
            // padding, while the other cards use 16.
            val spacing = 12
            Column(
                modifier = Modifier.padding(top = 4.dp),
                verticalArrangement = Arrangement.spacedBy(spacing.dp),
            ) {
                val ticket = uiState.config
                val loadingFlag = uiState.loading
                // The status area shows exactly one of three views. The loading placeholder
                // appears only when there is no ticket and loading is on. An inactive ticket gets
                // the team card. Otherwise statusCard is shown, and it receives a null ticket when
                // loading is off.
                if (ticket == null && loadingFlag) {
                    SupportHomeScreens.loadingState()
                } else if (ticket != null && !ticket.aiEnabled) {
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
                    uppercaseLabel(
                        text = stringResource(R.string.support_tickets_title),
                        trailing = { TicketFilterAction(uiState, state, callbacks) },
                    )
                    val tickets =
                        if (uiState.filter == TicketStatus.OPEN) uiState.openTickets else uiState.resolvedTickets
                    if (tickets.isNotEmpty()) {
                        SectionCard(
                            state = state,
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
                if (ticket != null && ticket.aiEnabled && uiState.conversations.isNotEmpty()) {
                    uppercaseLabel(
                        text = stringResource(R.string.support_conversations_title),
                        trailing = { SeeAllConversationsAction(uiState, state, callbacks) },
                    )
                    SectionCard(
                        state = state,
                        contentPadding = PaddingValues(horizontal = 16.dp),
                    ) {
                        SupportScreenContent(uiState, now, callbacks, state, 1)(this)
                    }
                }
                // The help section needs an inactive ticket, so it never appears together with the
                // conversations section.
                if (ticket != null && !ticket.aiEnabled) {
                    uppercaseLabel(
                        text = stringResource(R.string.support_home_help),
                    )
                    SectionCard(
                        state = state,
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
                        imageVector = SupportIcons.Info,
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

/** A card of the hub's sections, in the surface color. */
@Composable
private fun SectionCard(state: GkColors, contentPadding: PaddingValues, content: @Composable ColumnScope.() -> Unit) {
    val shape = RoundedCornerShape(SupportDimens.card)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(state.surface)
            .padding(contentPadding),
        content = content,
    )
}

/** A one-pixel line between rows. */
@Composable
private fun Divider(color: androidx.compose.ui.graphics.Color) {
    Box(Modifier.fillMaxWidth().height(1.dp).background(color))
}

/** The Open and Resolved switch of the tickets section; it reports the picked filter's name. */
@Composable
private fun TicketFilterAction(uiState: SupportHomeState, state: GkColors, callbacks: SupportScreenCallbacks) {
    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        for (filter in TicketStatus.entries) {
            val selected = uiState.filter == filter
            val count = if (filter == TicketStatus.OPEN) uiState.openTickets.size else uiState.resolvedTickets.size
            val shape = RoundedCornerShape(SupportDimens.pill)
            Text(
                text = stringResource(if (filter == TicketStatus.OPEN) R.string.support_status_open else R.string.support_status_resolved) + " $count",
                modifier = Modifier
                    .clip(shape)
                    .background(if (selected) state.brandContainer else state.background)
                    .border(1.dp, if (selected) state.brandBorder else state.line, shape)
                    .clickable(role = Role.Tab) { callbacks.onFilter(filter.name) }
                    .testTag("support_filter_${filter.name.lowercase()}")
                    .padding(horizontal = 10.dp, vertical = 4.dp),
                color = if (selected) state.brandText else state.textSecondary,
                style = LocalAppTypography.current.labelSmall,
            )
        }
    }
}

/** "See all" after the first two conversations, until all are shown. */
@Composable
private fun SeeAllConversationsAction(uiState: SupportHomeState, state: GkColors, callbacks: SupportScreenCallbacks) {
    if (uiState.showAllConversations || uiState.conversations.size <= 2) return
    Text(
        text = stringResource(R.string.support_see_all),
        modifier = Modifier
            .clip(RoundedCornerShape(SupportDimens.pill))
            .clickable(role = Role.Button, onClick = callbacks.onSeeAllConversations)
            .testTag("support_conversations_all")
            .padding(horizontal = 8.dp, vertical = 4.dp),
        color = state.accent,
        style = LocalAppTypography.current.labelMedium,
    )
}
