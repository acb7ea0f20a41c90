/*
 * Status of a support conversation (the backend's SupportStatus): open until resolved, after
 * which the chat is closed.
 */
package app.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Status of a support conversation. */
@Serializable
@SerialName("com.zenrobex.app.data.remote.SupportStatus")
enum class ConversationStatus {
    OPEN,
    RESOLVED,
}
