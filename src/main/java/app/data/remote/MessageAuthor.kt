/*
 * Who wrote a support message (the backend's SupportAuthor): the user, the AI assistant, a human
 * agent or the system.
 */
package app.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Author of a support message. */
@Serializable
@SerialName("com.zenrobex.app.data.remote.SupportAuthor")
enum class MessageAuthor {
    USER,
    AI,
    AGENT,
    SYSTEM,
}
