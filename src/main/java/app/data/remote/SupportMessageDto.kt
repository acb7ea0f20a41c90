/*
 * Serializable support message in which only id, author and createdAt lack defaults. Any other key
 * may be absent: nullable fields then become null, body becomes empty and both lists become empty.
 */
package app.data.remote

import java.time.Instant
import kotlinx.serialization.Serializable

@Serializable
data class SupportMessageDto(
    val id: String,
    val conversationId: String? = null,
    val ticketId: String? = null,
    val author: MessageAuthor,
    val agent: SupportAgentDto? = null,
    val body: String = "",
    val attachments: List<MessageAttachmentDto> = emptyList(),
    val actions: List<MessageActionDto> = emptyList(),
    val event: MessageEventDto? = null,
    val proposal: TicketProposalDto? = null,
    val ticketNumber: Long? = null,
    val feedback: MessageFeedback? = null,
    val createdAt: Instant,
    val readAt: Instant? = null,
)
