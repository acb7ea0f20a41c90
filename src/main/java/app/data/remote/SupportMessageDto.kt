/*
 * Serializable support message in which only id, author and createdAt lack defaults. Any other key
 * may be absent: nullable fields then become null, body becomes empty and both lists become empty.
 */
@file:UseSerializers(InstantSerializer::class)
package app.data.remote

import java.time.Instant
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.UseSerializers

@Serializable
data class SupportMessageDto(
    val id: String,
    val conversationId: String? = null,
    val ticketId: String? = null,
    val author: MessageAuthor,
    val agent: SupportAgentDto? = null,
    val body: String = "",
    val attachments: List<SupportAttachmentDto> = emptyList(),
    val actions: List<ChatAction> = emptyList(),
    val event: ScreenStage? = null,
    @Serializable(with = TicketProposalDtoSerializer::class)
    val proposal: TicketProposalDto? = null,
    val ticketNumber: Long? = null,
    val feedback: FeedbackType? = null,
    val createdAt: Instant,
    val readAt: Instant? = null,
) {
    companion object {
        /** Element serializers by index, read by SupportMessageDtoSerializer (slots 3, 6, 7, 8, 11). */
        private val lazySerializers: Array<Lazy<KSerializer<*>>> = arrayOf(
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer().nullable },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer().nullable },
            lazy(LazyThreadSafetyMode.PUBLICATION) { MessageAuthor.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { SupportAgentDtoSerializer.nullable },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(SupportAttachmentDtoSerializer) },
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(ChatAction.serializer()) },
            lazy(LazyThreadSafetyMode.PUBLICATION) { ScreenStage.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { TicketProposalDtoSerializer.nullable },
            lazy(LazyThreadSafetyMode.PUBLICATION) { Long.serializer().nullable },
            lazy(LazyThreadSafetyMode.PUBLICATION) { FeedbackType.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { InstantSerializer },
            lazy(LazyThreadSafetyMode.PUBLICATION) { InstantSerializer.nullable },
        )

        internal fun childSerializers(): Array<Lazy<KSerializer<*>>> = lazySerializers
    }
}
