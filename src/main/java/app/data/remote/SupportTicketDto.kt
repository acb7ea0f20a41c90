/*
 * Support ticket as exchanged with the remote side. Fields with defaults may be absent from
 * incoming data, while id, number, subject, status, createdAt and lastMessageAt must be present.
 */
@file:UseSerializers(InstantSerializer::class)
package app.data.remote

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.UseSerializers
import java.time.Instant

/**
 * Ticket de support.
 */
@Serializable
data class SupportTicketDto(
    val id: String,
    val number: Long,
    val subject: String,
    val topic: TicketTopic = TicketTopic.OTHER,
    val platform: String? = null,
    val status: TicketStatus,
    val source: TicketSource = TicketSource.DIRECT,
    val priority: Boolean = false,
    val agent: SupportAgentDto? = null,
    val fromConversationId: String? = null,
    val includeTranscript: Boolean = false,
    val transcriptMessages: Int = 0,
    val firstResponseTargetHours: Int? = null,
    val rating: Int? = null,
    val ratingComment: String? = null,
    val unreadCount: Int = 0,
    val lastMessage: LastMessageDto? = null,
    val createdAt: Instant,
    val lastMessageAt: Instant,
    val firstResponseAt: Instant? = null,
    val resolvedAt: Instant? = null,
    val reopenUntil: Instant? = null,
    val canReopen: Boolean = false,
) {
    /**
     * Derived only from status, not from resolvedAt. As a getter without a backing field, it is
     * not serialized.
     */
    val isResolved: Boolean get() = status == TicketStatus.RESOLVED

    companion object {
        /** Element serializers by index up to source, read by SupportTicketDtoSerializer (3, 5, 6). */
        internal val serializers: Array<Lazy<KSerializer<*>>> = arrayOf(
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { Long.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { TicketTopic.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer().nullable },
            lazy(LazyThreadSafetyMode.PUBLICATION) { TicketStatus.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { TicketSource.serializer() },
        )
    }
}
