/*
 * A request for creating a ticket in which only subject and description are required, and every
 * other field defaults to null, empty or false.
 */
package app.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class CreateTicketRequest(
    val subject: String,
    val topic: TicketTopic? = null,
    val platform: String? = null,
    val description: String,
    val attachments: List<SupportAttachmentDto> = emptyList(),
    val fromConversationId: String? = null,
    val includeTranscript: Boolean = false,
)
