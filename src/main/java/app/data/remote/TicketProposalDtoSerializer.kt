// The plugin's descriptor class is internal to kotlinx.serialization.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.data.remote

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Handles TicketProposalDto as two elements: reason at index 0, which is required, and topic at
 * index 1, which is optional. The indices in the descriptor, childSerializers, decode branches and
 * encode calls must stay aligned.
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object TicketProposalDtoSerializer : GeneratedSerializer<TicketProposalDto> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.zenrobex.app.data.remote.TicketProposalDto", this, 2).apply {
        addElement("reason", isOptional = false)
        addElement("topic", isOptional = true)
    }

    /**
     * Both serializers come from TicketProposalDto.childSerializers through .value. topic's
     * serializer is wrapped as nullable so it accepts null.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            TicketProposalReason.serializer(),
            TicketTopic.serializer().nullable,
        )
    }

    /**
     * Takes elements in input order. A missing topic stays null, and a missing reason also stays
     * null with its bit clear.
     */
    override fun deserialize(decoder: Decoder): TicketProposalDto {
        var reason: TicketProposalReason? = null
        var topic: TicketTopic? = null
        // One bit per decoded element.
        var seenFields = 0
        var doNext = true
        val composite = decoder.beginStructure(descriptor)
        // Any index other than 0, 1 or DECODE_DONE throws UnknownFieldException.
        while (doNext) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> doNext = false
                0 -> {
                    reason = composite.decodeSerializableElement(descriptor, 0, TicketProposalReason.serializer(), reason)
                    seenFields = seenFields or 0x1
                }
                1 -> {
                    topic = composite.decodeNullableSerializableElement(descriptor, 1, TicketTopic.serializer(), topic)
                    seenFields = seenFields or 0x2
                }
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        // The mask is 0x1 when only reason arrived and 0x3 when both did; it is passed along with
        // the values.
        return TicketProposalDto(seenFields, reason, topic,)
    }

    /**
     * reason is always written; topic is written only when it is non-null or the format asks for
     * defaults.
     */
    override fun serialize(encoder: Encoder, value: TicketProposalDto) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeSerializableElement(descriptor, 0, TicketProposalReason.serializer(), value.reason)
        // When defaults are not forced, a null topic produces no entry at all rather than an
        // explicit null.
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.topic != null) {
            composite.encodeNullableSerializableElement(descriptor, 1, TicketTopic.serializer(), value.topic)
        }
        composite.endStructure(descriptor)
    }
}
