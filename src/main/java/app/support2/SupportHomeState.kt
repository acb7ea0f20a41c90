/*
 * Immutable snapshot of the support home screen: loading and error flags, config, open and
 * resolved tickets, conversations, filter, draft text, an optional sheet and offers.
 */
package app.support2

import app.data.remote.SupportConfigDto
import app.data.remote.SupportConversationDto
import app.data.remote.SupportTicketDto
import app.data.remote.TicketStatus
import app.history.HistoryEntry

data class SupportHomeState(
  val loading: Boolean,
  val config: SupportConfigDto?,
  val openTickets: List<SupportTicketDto>,
  val resolvedTickets: List<SupportTicketDto>,
  val conversations: List<SupportConversationDto>,
  val filter: TicketStatus,
  val showAllConversations: Boolean,
  val error: Boolean,
  val draft: String,
  val sheet: TicketSheetState?,
  val todayOffers: List<HistoryEntry>,
) {
}
