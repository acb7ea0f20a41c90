/*
 * Immutable ticket screen state whose helper methods work out whether a submit is allowed and how
 * many capture slots remain, using the draft, the captures, the sending flag and the ticket.
 */
package app.support2

import app.data.remote.SupportConfigDto
import app.data.remote.SupportMessageDto
import app.data.remote.SupportTicketDto
import app.history.HistoryEntry

data class TicketState(
  val loading: Boolean,
  val ticket: SupportTicketDto?,
  val messages: List<SupportMessageDto>,
  val transcript: List<SupportMessageDto>,
  val transcriptExpanded: Boolean?,
  val unreadAtOpen: Int,
  val draft: String,
  val sending: Boolean,
  val confirmResolve: Boolean,
  val ratingOpen: Boolean,
  val rating: Int,
  val error: Int?,
  val captures: List<Capture>,
  val captureSheetOpen: Boolean,
  val todayOffers: List<HistoryEntry>,
  val maxCaptures: Int = 3,
  val config: SupportConfigDto?,
  val sheet: TicketSheetState?,
) {

  fun canSubmit(): Boolean {
    if (draft.isNotBlank() || readyCaptures().isNotEmpty()) {
      // Submitting also needs no capture still preparing or uploading, no send in flight, a loaded
      // ticket, and a ticket that is not resolved, since hasEditableTicket is true only for
      // resolved tickets.
      return captures.none { it.status == CaptureStatus.PREPARING || it.status == CaptureStatus.UPLOADING } && !sending && !hasEditableTicket() && ticket != null
    }
    return false
  }

  fun hasEditableTicket(): Boolean {
    return ticket != null && ticket.isResolved
  }

  fun readyCaptures(): ArrayList<Capture> {
    return captures.filterTo(ArrayList()) { it.status == CaptureStatus.READY }
  }

  fun remainingCaptureSlots(): Int {
    // With five captures and the default limit of three, 3 - 5 = -2 is clamped to 0.
    return (maxCaptures - captures.size).coerceAtLeast(minimumValue = 0)
  }
}
