package app.data.remote

import java.time.Instant
import kotlinx.serialization.Serializable

/** A support conversation with its status, last message and tickets. */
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
    val tickets: List<TicketItem> = emptyList(),
    @Serializable(with = InstantSerializer::class) val createdAt: Instant,
    @Serializable(with = InstantSerializer::class) val lastMessageAt: Instant,
    @Serializable(with = InstantSerializer::class) val resolvedAt: Instant? = null,
)
