/*
 * Status of a support ticket as the backend reports it: open until resolved.
 */
package app.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Status of a support ticket; [SupportTicketDto.isResolved] reads RESOLVED. */
@Serializable
@SerialName("com.zenrobex.app.data.remote.TicketStatus")
enum class TicketStatus {
    OPEN,
    RESOLVED,
}
