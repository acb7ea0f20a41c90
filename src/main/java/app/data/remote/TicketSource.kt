/*
 * Where a support ticket came from: filed directly, or created from a support conversation
 * (the ticket then carries fromConversationId).
 */
package app.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Origin of a support ticket. */
@Serializable
@SerialName("com.zenrobex.app.data.remote.TicketSource")
enum class TicketSource {
    DIRECT,
    CONVERSATION,
}
