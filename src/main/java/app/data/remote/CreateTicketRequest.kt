/*
 * A request for creating a ticket in which only subject and description are required, and every
 * other field defaults to null, empty or false.
 */
package app.data.remote

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

@Serializable
data class CreateTicketRequest(
    val subject: String,
    val topic: TicketTopic? = null,
    val platform: String? = null,
    val description: String,
    val attachments: List<SupportAttachmentDto> = emptyList(),
    val fromConversationId: String? = null,
    val includeTranscript: Boolean = false,
) {
    companion object {
        /** Serializers of topic and attachments (slots 1 and 4), read by CreateTicketRequestSerializer. */
        internal val childSerializers: Array<Lazy<KSerializer<*>>> = arrayOf(
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { TicketTopic.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer().nullable },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(SupportAttachmentDtoSerializer) },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer().nullable },
            lazy(LazyThreadSafetyMode.PUBLICATION) { Boolean.serializer() },
        )
    }
}
