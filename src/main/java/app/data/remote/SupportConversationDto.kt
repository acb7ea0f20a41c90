/*
 * Carries one support conversation from the remote side; id, subject, status, createdAt and
 * lastMessageAt are required, and the other fields take their defaults when absent.
 */
package app.data.remote

import kotlinx.serialization.Serializable
import java.time.Instant

/**
 * The Instant fields use InstantSerializer, since java.time.Instant has no built-in serializer.
 */
@Serializable
data class SupportConversationDto(
    val id: String,
    val subject: String,
    val topic: TicketTopic = TicketTopic.OTHER,
    val platform: String? = null,
    val status: ConversationStatus,
    val rating: Int? = null,
    val ratingComment: String? = null,
    val unreadCount: Int = 0,
    val lastMessage: LastMessageDto? = null,
    val tickets: List<TicketLinkDto> = emptyList(),
    @Serializable(with = InstantSerializer::class)
    val createdAt: Instant,
    @Serializable(with = InstantSerializer::class)
    val lastMessageAt: Instant,
    @Serializable(with = InstantSerializer::class)
    val resolvedAt: Instant? = null,
)
