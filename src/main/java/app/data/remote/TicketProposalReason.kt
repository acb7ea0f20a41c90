/*
 * Why the assistant proposes to open a ticket; RESERVED_TOPIC marks topics (refunds, account
 * deletion) that only a human agent handles.
 */
package app.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Reason of a ticket proposal. */
@Serializable
@SerialName("com.zenrobex.app.data.remote.TicketProposalReason")
enum class TicketProposalReason {
    RESERVED_TOPIC,
}
