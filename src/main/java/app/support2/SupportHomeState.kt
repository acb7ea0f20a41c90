/*
 * Immutable snapshot of the support home screen: loading and error flags, config, open and
 * resolved tickets, conversations, filter, draft text, an optional sheet and offers.
 */
package app.support2

import app.data.remote.SupportConfigDto
import app.data.remote.TicketDto
import app.data.remote.TicketFilter

data class SupportHomeState(
  val loading: Boolean,
  val config: SupportConfigDto?,
  val openTickets: List<TicketDto>,
  val resolvedTickets: List<TicketDto>,
  val conversations: List<ConversationDto>,
  val filter: TicketFilter,
  val showAllConversations: Boolean,
  val error: Boolean,
  val draft: String,
  val sheet: TicketSheetState?,
  val todayOffers: List<SupportTodayOfferDto>,
) {
}
