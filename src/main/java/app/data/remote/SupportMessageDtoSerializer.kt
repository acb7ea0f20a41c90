/*
 * Converts a SupportMessageDto to and from a structure of fourteen indexed elements, from id at 0
 * to readAt at 13. The element descriptors, the child serializer list and the decode and encode
 * branches all address elements by the same index. Reordering any one of them without the others
 * pairs fields with the wrong serializers. Some serializers are entries of
 * SupportMessageDto.childSerializers(), read through .value and cast, while the rest are named
 * directly. Only id, author and createdAt are required; every other element gets a default when
 * absent and is left out on output when it equals that default.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.data.remote

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import java.time.Instant

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object SupportMessageDtoSerializer : GeneratedSerializer<SupportMessageDto> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor(serialName = "com.zenrobex.app.data.remote.SupportMessageDto") {
            // Element descriptors come from the child serializers, in element order
            val elementSerializers = childSerializers()
            // isOptional is false only for id, author and createdAt, the three elements whose
            // absence deserialize rejects. Body, attachments and actions are optional though
            // non-null, because deserialize fills in "" and empty lists for them.
            element(elementName = "id", descriptor = elementSerializers[0].descriptor, isOptional = false)
            element(elementName = "conversationId", descriptor = elementSerializers[1].descriptor, isOptional = true)
            element(elementName = "ticketId", descriptor = elementSerializers[2].descriptor, isOptional = true)
            element(elementName = "author", descriptor = elementSerializers[3].descriptor, isOptional = false)
            element(elementName = "agent", descriptor = elementSerializers[4].descriptor, isOptional = true)
            element(elementName = "body", descriptor = elementSerializers[5].descriptor, isOptional = true)
            element(elementName = "attachments", descriptor = elementSerializers[6].descriptor, isOptional = true)
            element(elementName = "actions", descriptor = elementSerializers[7].descriptor, isOptional = true)
            element(elementName = "event", descriptor = elementSerializers[8].descriptor, isOptional = true)
            element(elementName = "proposal", descriptor = elementSerializers[9].descriptor, isOptional = true)
            element(elementName = "ticketNumber", descriptor = elementSerializers[10].descriptor, isOptional = true)
            element(elementName = "feedback", descriptor = elementSerializers[11].descriptor, isOptional = true)
            element(elementName = "createdAt", descriptor = elementSerializers[12].descriptor, isOptional = false)
            element(elementName = "readAt", descriptor = elementSerializers[13].descriptor, isOptional = true)
        }

    /**
     * Element serializers listed index by index. Slots 3, 6, 7, 8 and 11 come from the entries of
     * SupportMessageDto.childSerializers(). Slots 8 and 11 get .nullable here because event and
     * feedback may be null, while 3, 6 and 7 are used as they are. Slot 5 is a plain String
     * because body is non-null with an empty-string default. Slots 12 and 13 use
     * InstantSerializer, and slot 13 is made nullable for readAt.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        SupportMessageDto.childSerializers().let { lazySerializers -> arrayOf<KSerializer<*>>(String.serializer(), String.serializer().nullable, String.serializer().nullable, lazySerializers[3].value, SupportAgentDtoSerializer.nullable, String.serializer(), lazySerializers[6].value, lazySerializers[7].value, (lazySerializers[8].value as KSerializer<ScreenStage>).nullable, TicketProposalDtoSerializer.nullable, Long.serializer().nullable, (lazySerializers[11].value as KSerializer<FeedbackType>).nullable, InstantSerializer, InstantSerializer.nullable) }

    /**
     * Every element lands in a nullable local first, so after the loop a missing element can be
     * told apart from a present one.
     */
    override fun deserialize(decoder: Decoder): SupportMessageDto = decoder.decodeStructure(descriptor = descriptor) {
        // Fetched once per call, and the casts on its entries below rely on the slot order that
        // childSerializers lists.
        val lazySerializers = SupportMessageDto.childSerializers()
        var event: ScreenStage? = null
        var proposal: TicketProposalDto? = null
        var createdAt: Instant? = null
        var readAt: Instant? = null
        var feedback: FeedbackType? = null
        var ticketNumber: Long? = null
        var author: MessageAuthor? = null
        var agent: SupportAgentDto? = null
        var ticketId: String? = null
        var conversationId: String? = null
        var body: String? = null
        var attachments: List<SupportAttachmentDto>? = null
        var actions: List<ChatAction>? = null
        var id: String? = null
        var reading = true
        while (reading) {
            // Elements may arrive in any order. A repeated element overwrites its local with the
            // later value, and an index outside 0..13 raises UnknownFieldException.
            when (val index = decodeElementIndex(descriptor = descriptor)) {
                CompositeDecoder.DECODE_DONE -> reading = false
                0 -> id = decodeStringElement(descriptor = descriptor, index = 0)
                // The nullable variant lets an explicit null through, which leaves conversationId
                // null exactly as if the element were absent.
                1 -> conversationId = decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 1,
                        deserializer = String.serializer(),
                        previousValue = conversationId,
                    )
                2 -> ticketId = decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 2,
                        deserializer = String.serializer(),
                        previousValue = ticketId,
                    )
                // Author is decoded with the non-nullable variant and the slot 3 serializer; if
                // author is absent, the check after the loop catches it.
                3 -> author = decodeSerializableElement(
                        descriptor = descriptor,
                        index = 3,
                        deserializer = lazySerializers[3].value as KSerializer<MessageAuthor>,
                        previousValue = author,
                    )
                // Agent, and proposal at index 9, use their own serializers named directly instead
                // of entries from the shared array.
                4 -> agent = decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 4,
                        deserializer = SupportAgentDtoSerializer,
                        previousValue = agent,
                    )
                // Body is read as a plain string. When the element is missing, the local stays
                // null and becomes "" after the loop.
                5 -> body = decodeStringElement(descriptor = descriptor, index = 5)
                6 -> attachments = decodeSerializableElement(
                        descriptor = descriptor,
                        index = 6,
                        deserializer = lazySerializers[6].value as KSerializer<List<SupportAttachmentDto>>,
                        previousValue = attachments,
                    )
                7 -> actions = decodeSerializableElement(
                        descriptor = descriptor,
                        index = 7,
                        deserializer = lazySerializers[7].value as KSerializer<List<ChatAction>>,
                        previousValue = actions,
                    )
                // The slot 8 serializer is cast to KSerializer<ScreenStage>; with no event
                // element the local stays null, which is also the default.
                8 -> event = decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 8,
                        deserializer = lazySerializers[8].value as KSerializer<ScreenStage>,
                        previousValue = event,
                    )
                9 -> proposal = decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 9,
                        deserializer = TicketProposalDtoSerializer,
                        previousValue = proposal,
                    )
                10 -> ticketNumber = decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 10,
                        deserializer = Long.serializer(),
                        previousValue = ticketNumber,
                    )
                11 -> feedback = decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 11,
                        deserializer = lazySerializers[11].value as KSerializer<FeedbackType>,
                        previousValue = feedback,
                    )
                12 -> createdAt = decodeSerializableElement(
                        descriptor = descriptor,
                        index = 12,
                        deserializer = InstantSerializer,
                        previousValue = createdAt,
                    )
                13 -> readAt = decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 13,
                        deserializer = InstantSerializer,
                        previousValue = readAt,
                    )
                else -> throw UnknownFieldException(index = index)
            }
        }
        // Built once DECODE_DONE is reached. A missing id, author or createdAt throws
        // MissingFieldException naming that field; body falls back to "", attachments and actions
        // fall back to empty lists, and the other nullable elements stay null. Example: input with
        // only id, author and createdAt gives a message with body "", empty lists, and no agent,
        // event or readAt.
        SupportMessageDto(id = id ?: throw MissingFieldException(missingField = "id", serialName = descriptor.serialName), conversationId = conversationId, ticketId = ticketId, author = author ?: throw MissingFieldException(missingField = "author", serialName = descriptor.serialName), agent = agent, body = body ?: "", attachments = attachments ?: emptyList(), actions = actions ?: emptyList(), event = event, proposal = proposal, ticketNumber = ticketNumber, feedback = feedback, createdAt = createdAt ?: throw MissingFieldException(missingField = "createdAt", serialName = descriptor.serialName), readAt = readAt)
    }

    /**
     * Required elements 0, 3 and 12 are always written. Each other element is written only when
     * the format asks for defaults or its value differs from the default deserialize would supply,
     * so omitted fields come back unchanged on decode.
     */
    override fun serialize(encoder: Encoder, value: SupportMessageDto) = encoder.encodeStructure(descriptor = descriptor) {
        encodeStringElement(descriptor = descriptor, index = 0, value = value.id)
        if (shouldEncodeElementDefault(descriptor = descriptor, index = 1) || value.conversationId != null) {
            encodeNullableSerializableElement(
                descriptor = descriptor,
                index = 1,
                serializer = String.serializer(),
                value = value.conversationId,
            )
        }
        if (shouldEncodeElementDefault(descriptor = descriptor, index = 2) || value.ticketId != null) {
            encodeNullableSerializableElement(
                descriptor = descriptor,
                index = 2,
                serializer = String.serializer(),
                value = value.ticketId,
            )
        }
        // Fetched here, after elements 0 to 2, because author at index 3 is the first element that
        // needs an entry; the same array then serves 6, 7, 8 and 11.
        val lazySerializers = SupportMessageDto.childSerializers()
        encodeSerializableElement(descriptor = descriptor, index = 3, serializer = lazySerializers[3].value as KSerializer<MessageAuthor>, value = value.author)
        if (shouldEncodeElementDefault(descriptor = descriptor, index = 4) || value.agent != null) {
            encodeNullableSerializableElement(
                descriptor = descriptor,
                index = 4,
                serializer = SupportAgentDtoSerializer,
                value = value.agent,
            )
        }
        if (shouldEncodeElementDefault(descriptor = descriptor, index = 5) || value.body != "") {
            encodeStringElement(descriptor = descriptor, index = 5, value = value.body)
        }
        // List equality compares contents, so any empty attachments list, not only emptyList()
        // itself, counts as the default and is skipped.
        if (shouldEncodeElementDefault(descriptor = descriptor, index = 6) || value.attachments != emptyList<SupportAttachmentDto>()) {
            encodeSerializableElement(
                descriptor = descriptor,
                index = 6,
                serializer = lazySerializers[6].value as KSerializer<List<SupportAttachmentDto>>,
                value = value.attachments,
            )
        }
        if (shouldEncodeElementDefault(descriptor = descriptor, index = 7) || value.actions != emptyList<ChatAction>()) {
            encodeSerializableElement(
                descriptor = descriptor,
                index = 7,
                serializer = lazySerializers[7].value as KSerializer<List<ChatAction>>,
                value = value.actions,
            )
        }
        if (shouldEncodeElementDefault(descriptor = descriptor, index = 8) || value.event != null) {
            encodeNullableSerializableElement(
                descriptor = descriptor,
                index = 8,
                serializer = lazySerializers[8].value as KSerializer<ScreenStage>,
                value = value.event,
            )
        }
        if (shouldEncodeElementDefault(descriptor = descriptor, index = 9) || value.proposal != null) {
            encodeNullableSerializableElement(
                descriptor = descriptor,
                index = 9,
                serializer = TicketProposalDtoSerializer,
                value = value.proposal,
            )
        }
        // ticketNumber is a nullable Long, so a value of 0 is not null and is written.
        if (shouldEncodeElementDefault(descriptor = descriptor, index = 10) || value.ticketNumber != null) {
            encodeNullableSerializableElement(
                descriptor = descriptor,
                index = 10,
                serializer = Long.serializer(),
                value = value.ticketNumber,
            )
        }
        if (shouldEncodeElementDefault(descriptor = descriptor, index = 11) || value.feedback != null) {
            encodeNullableSerializableElement(
                descriptor = descriptor,
                index = 11,
                serializer = lazySerializers[11].value as KSerializer<FeedbackType>,
                value = value.feedback,
            )
        }
        // createdAt has no default, so it is always written with the non-nullable
        // InstantSerializer.
        encodeSerializableElement(descriptor = descriptor, index = 12, serializer = InstantSerializer, value = value.createdAt)
        // readAt defaults to null. It is skipped when null and defaults are off, and a set readAt
        // always goes out through InstantSerializer.
        if (shouldEncodeElementDefault(descriptor = descriptor, index = 13) || value.readAt != null) {
            encodeNullableSerializableElement(
                descriptor = descriptor,
                index = 13,
                serializer = InstantSerializer,
                value = value.readAt,
            )
        }
    }
}
