/*
 * Serializable conversation-creation body; only message is required, and the rest default to null
 * or empty.
 */
package app.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class CreateConversationRequest
(
    val message : String,
    val subject : String? = null,
    val topic : TicketTopic? = null,
    val platform : String? = null,
    val attachments : List<SupportAttachmentDto> = emptyList()
)
