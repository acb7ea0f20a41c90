/*
 * Converts SupportTicketDto to and from any kotlinx.serialization format by hand, giving each
 * property an element index from 0 to 22. deserialize reads elements in whatever order the decoder
 * yields them and marks each index in a bit mask. It rejects the object if any of the six
 * non-optional elements is absent, and fills the remaining elements with fixed defaults. serialize
 * always writes those six elements, and skips each optional one whose value equals that same
 * default unless the encoder asks for defaults. The descriptor, the when branches,
 * childSerializers and both methods must agree on every index and every default.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.data.remote

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException
import java.time.Instant

/**
 * The opt-in is needed because GeneratedSerializer, PluginGeneratedSerialDescriptor and
 * throwMissingFieldException are internal kotlinx.serialization API. The suppressed unchecked
 * casts are the casts of serializers[3], [5] and [6] to typed KSerializer in serialize.
 */
@OptIn(InternalSerializationApi::class)
@Suppress("UNCHECKED_CAST")
object SupportTicketDtoSerializer : GeneratedSerializer<SupportTicketDto> {
    
    /**
     * beginStructure must come before any element is read, and endStructure is called after the
     * loop but before the required-field check, so the decoder finishes the whole object even when
     * the result is then rejected. An index outside 0..22 throws UnknownFieldException inside the
     * loop.
     */
    override fun deserialize(decoder: Decoder): SupportTicketDto {
        val descriptor = this.descriptor
        val compositeDecoder = decoder.beginStructure(descriptor)
        
        // Decoded values; null until the element has been read
        var id: String? = null
        var number: Long? = null
        var subject: String? = null
        var topic: TicketTopic? = null
        var platform: String? = null
        var status: TicketStatus? = null
        var source: TicketSource? = null
        var priority: Boolean? = null
        var agent: SupportAgentDto? = null
        var fromConversationId: String? = null
        var includeTranscript: Boolean? = null
        var transcriptMessages: Int? = null
        var firstResponseTargetHours: Int? = null
        var rating: Int? = null
        var ratingComment: String? = null
        var unreadCount: Int? = null
        var lastMessage: LastMessageDto? = null
        var createdAt: Instant? = null
        var lastMessageAt: Instant? = null
        var firstResponseAt: Instant? = null
        var resolvedAt: Instant? = null
        var reopenUntil: Instant? = null
        var canReopen: Boolean? = null
        
        // Indexes 3, 5 and 6 take their serializers from this table on SupportTicketDto, each read
        // through .value. Every other element names its serializer directly.
        val serializers = SupportTicketDto.serializers
        
        // Bit per element index that was present in the input
        var seen = 0
        var index: Int
        // decodeElementIndex returns -1 once the object has no more elements, which ends the loop.
        // If a primitive element such as id appears twice, the later value simply overwrites the
        // earlier one.
        while (true) {
            index = compositeDecoder.decodeElementIndex(descriptor)
            when (index) {
                -1 -> break
                0 -> id = compositeDecoder.decodeStringElement(descriptor, 0)
                1 -> number = compositeDecoder.decodeLongElement(descriptor, 1)
                2 -> subject = compositeDecoder.decodeStringElement(descriptor, 2)
                // The value decoded so far, which is null on first sight, is passed in as the old
                // value, so the decoder can see it if the same element is read again.
                3 -> topic = compositeDecoder.decodeSerializableElement(descriptor, 3, serializers[3].value, topic) as TicketTopic
                // Nullable elements go through decodeNullableSerializableElement, so an explicit
                // null in the input is accepted and still sets that index's bit in seen.
                4 -> platform = compositeDecoder.decodeNullableSerializableElement(descriptor, 4, String.serializer(), platform) as String?
                5 -> status = compositeDecoder.decodeSerializableElement(descriptor, 5, serializers[5].value, status) as TicketStatus
                6 -> source = compositeDecoder.decodeSerializableElement(descriptor, 6, serializers[6].value, source) as TicketSource
                7 -> priority = compositeDecoder.decodeBooleanElement(descriptor, 7)
                8 -> agent = compositeDecoder.decodeNullableSerializableElement(descriptor, 8, SupportAgentDtoSerializer, agent) as SupportAgentDto?
                9 -> fromConversationId = compositeDecoder.decodeNullableSerializableElement(descriptor, 9, String.serializer(), fromConversationId) as String?
                10 -> includeTranscript = compositeDecoder.decodeBooleanElement(descriptor, 10)
                11 -> transcriptMessages = compositeDecoder.decodeIntElement(descriptor, 11)
                12 -> firstResponseTargetHours = compositeDecoder.decodeNullableSerializableElement(descriptor, 12, Int.serializer(), firstResponseTargetHours) as Int?
                13 -> rating = compositeDecoder.decodeNullableSerializableElement(descriptor, 13, Int.serializer(), rating) as Int?
                14 -> ratingComment = compositeDecoder.decodeNullableSerializableElement(descriptor, 14, String.serializer(), ratingComment) as String?
                15 -> unreadCount = compositeDecoder.decodeIntElement(descriptor, 15)
                16 -> lastMessage = compositeDecoder.decodeNullableSerializableElement(descriptor, 16, LastMessageDtoSerializer, lastMessage) as LastMessageDto?
                17 -> createdAt = compositeDecoder.decodeSerializableElement(descriptor, 17, InstantSerializer, createdAt) as Instant
                18 -> lastMessageAt = compositeDecoder.decodeSerializableElement(descriptor, 18, InstantSerializer, lastMessageAt) as Instant
                19 -> firstResponseAt = compositeDecoder.decodeNullableSerializableElement(descriptor, 19, InstantSerializer, firstResponseAt) as Instant?
                20 -> resolvedAt = compositeDecoder.decodeNullableSerializableElement(descriptor, 20, InstantSerializer, resolvedAt) as Instant?
                21 -> reopenUntil = compositeDecoder.decodeNullableSerializableElement(descriptor, 21, InstantSerializer, reopenUntil) as Instant?
                22 -> canReopen = compositeDecoder.decodeBooleanElement(descriptor, 22)
                else -> throw UnknownFieldException(index)
            }
            // Index 22 is the highest, so the mask fits in one Int. Int shifts use only the low
            // five bits of the count, so an element index of 32 or more would reuse a low bit and
            // corrupt the required-field check.
            seen = seen or (1 shl index)
        }
        
        compositeDecoder.endStructure(descriptor)
        
        // id, number, subject, status, createdAt and lastMessageAt are required
        if ((seen and 0x60027) != 0x60027) {
            // Worked case: an input with every element except lastMessageAt leaves bit 18 clear.
            // Then seen and 0x60027 gives 0x20027, which differs from 0x60027, so this call
            // throws.
            throwMissingFieldException(seen, 0x60027, descriptor)
        }
        
        // The !! operators cannot fail here, because passing the mask check means all six required
        // elements were assigned non-null values. Absent optional elements take the defaults
        // OTHER, DIRECT, false or 0, or stay null. These are the same values that serialize may
        // leave out.
        return SupportTicketDto(
            id = id!!,
            number = number!!,
            subject = subject!!,
            topic = topic ?: TicketTopic.OTHER,
            platform = platform,
            status = status!!,
            source = source ?: TicketSource.DIRECT,
            priority = priority ?: false,
            agent = agent,
            fromConversationId = fromConversationId,
            includeTranscript = includeTranscript ?: false,
            transcriptMessages = transcriptMessages ?: 0,
            firstResponseTargetHours = firstResponseTargetHours,
            rating = rating,
            ratingComment = ratingComment,
            unreadCount = unreadCount ?: 0,
            lastMessage = lastMessage,
            createdAt = createdAt!!,
            lastMessageAt = lastMessageAt!!,
            firstResponseAt = firstResponseAt,
            resolvedAt = resolvedAt,
            reopenUntil = reopenUntil,
            canReopen = canReopen ?: false
        )
    }
    
    /**
     * Elements are written in ascending index order. Indices 0, 1, 2, 5, 17 and 18 are always
     * written, which keeps the output acceptable to the mask check in deserialize.
     */
    override fun serialize(encoder: Encoder, value: SupportTicketDto) {
        val descriptor = this.descriptor
        val compositeEncoder = encoder.beginStructure(descriptor)
        val serializers = SupportTicketDto.serializers
        
        compositeEncoder.encodeStringElement(descriptor, 0, value.id)
        compositeEncoder.encodeLongElement(descriptor, 1, value.number)
        compositeEncoder.encodeStringElement(descriptor, 2, value.subject)
        
        // An optional element is written when shouldEncodeElementDefault asks for defaults or when
        // its value differs from the default that deserialize restores. For example, a topic of
        // OTHER is dropped by default and comes back as OTHER when read.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 3) || value.topic != TicketTopic.OTHER) {
            compositeEncoder.encodeSerializableElement(descriptor, 3, serializers[3].value as KSerializer<TicketTopic>, value.topic)
        }
        
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 4) || value.platform != null) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.platform)
        }
        
        // status has no default, so it is always written, using the same index-5 table serializer
        // that deserialize reads it with.
        compositeEncoder.encodeSerializableElement(descriptor, 5, serializers[5].value as KSerializer<TicketStatus>, value.status)
        
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 6) || value.source != TicketSource.DIRECT) {
            compositeEncoder.encodeSerializableElement(descriptor, 6, serializers[6].value as KSerializer<TicketSource>, value.source)
        }
        
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 7) || value.priority != false) {
            compositeEncoder.encodeBooleanElement(descriptor, 7, value.priority)
        }
        
        // For nullable elements the default is null. A null agent is therefore left out and reads
        // back as null, while a non-null agent goes through SupportAgentDtoSerializer.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 8) || value.agent != null) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 8, SupportAgentDtoSerializer, value.agent)
        }
        
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 9) || value.fromConversationId != null) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 9, String.serializer(), value.fromConversationId)
        }
        
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 10) || value.includeTranscript != false) {
            compositeEncoder.encodeBooleanElement(descriptor, 10, value.includeTranscript)
        }
        
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 11) || value.transcriptMessages != 0) {
            compositeEncoder.encodeIntElement(descriptor, 11, value.transcriptMessages)
        }
        
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 12) || value.firstResponseTargetHours != null) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 12, Int.serializer(), value.firstResponseTargetHours)
        }
        
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 13) || value.rating != null) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 13, Int.serializer(), value.rating)
        }
        
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 14) || value.ratingComment != null) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 14, String.serializer(), value.ratingComment)
        }
        
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 15) || value.unreadCount != 0) {
            compositeEncoder.encodeIntElement(descriptor, 15, value.unreadCount)
        }
        
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 16) || value.lastMessage != null) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 16, LastMessageDtoSerializer, value.lastMessage)
        }
        
        // createdAt and lastMessageAt are non-optional, so they are written unconditionally
        // through InstantSerializer, the same serializer deserialize uses for them.
        compositeEncoder.encodeSerializableElement(descriptor, 17, InstantSerializer, value.createdAt)
        compositeEncoder.encodeSerializableElement(descriptor, 18, InstantSerializer, value.lastMessageAt)
        
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 19) || value.firstResponseAt != null) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 19, InstantSerializer, value.firstResponseAt)
        }
        
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 20) || value.resolvedAt != null) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 20, InstantSerializer, value.resolvedAt)
        }
        
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 21) || value.reopenUntil != null) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 21, InstantSerializer, value.reopenUntil)
        }
        
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 22) || value.canReopen != false) {
            compositeEncoder.encodeBooleanElement(descriptor, 22, value.canReopen)
        }
        
        compositeEncoder.endStructure(descriptor)
    }
    
    /**
     * Declares 23 elements whose positions are the element indices used throughout this object.
     * The second argument marks an element optional. The false entries at 0, 1, 2, 5, 17 and 18
     * are exactly the bits of 0x60027, so the descriptor and the mask must change together.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.zenrobex.app.data.remote.SupportTicketDto", this, 23).apply {
        addElement("id", false)
        addElement("number", false)
        addElement("subject", false)
        addElement("topic", true)
        addElement("platform", true)
        addElement("status", false)
        addElement("source", true)
        addElement("priority", true)
        addElement("agent", true)
        addElement("fromConversationId", true)
        addElement("includeTranscript", true)
        addElement("transcriptMessages", true)
        addElement("firstResponseTargetHours", true)
        addElement("rating", true)
        addElement("ratingComment", true)
        addElement("unreadCount", true)
        addElement("lastMessage", true)
        addElement("createdAt", false)
        addElement("lastMessageAt", false)
        addElement("firstResponseAt", true)
        addElement("resolvedAt", true)
        addElement("reopenUntil", true)
        addElement("canReopen", true)
    }
    
    /**
     * Lists one serializer per element in index order, wrapping the nullable elements with
     * .nullable so each entry matches the serializer that deserialize and serialize use at that
     * index.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val serializers = SupportTicketDto.serializers
        return arrayOf(
            String.serializer(),
            Long.serializer(),
            String.serializer(),
            serializers[3].value,
            String.serializer().nullable,
            serializers[5].value,
            serializers[6].value,
            Boolean.serializer(),
            SupportAgentDtoSerializer.nullable,
            String.serializer().nullable,
            Boolean.serializer(),
            Int.serializer(),
            Int.serializer().nullable,
            Int.serializer().nullable,
            String.serializer().nullable,
            Int.serializer(),
            LastMessageDtoSerializer.nullable,
            InstantSerializer,
            InstantSerializer,
            InstantSerializer.nullable,
            InstantSerializer.nullable,
            InstantSerializer.nullable,
            Boolean.serializer()
        )
    }
}
