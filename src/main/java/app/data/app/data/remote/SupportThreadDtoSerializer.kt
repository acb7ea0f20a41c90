/*
 * Converts SupportThreadDto to and from a structured format by position, with element 0 as the
 * conversation and element 1 as the message list. Decoding collects values in whatever key order
 * the input gives. It records each value seen as a bit in a mask and hands the mask with the
 * values to the SupportThreadDto constructor. Encoding always writes the conversation and writes
 * the messages only when they are not an empty list or the format asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.data.remote

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
@Suppress("UNCHECKED_CAST")
object SupportThreadDtoSerializer : GeneratedSerializer<SupportThreadDto> {
    override val descriptor: SerialDescriptor = 
        PluginGeneratedSerialDescriptor("com.zenrobex.app.data.remote.SupportThreadDto", this, 2).apply { 
            addElement("conversation", false); 
            addElement("messages", true) 
        }
    /**
     * Positions match the element indices declared in the descriptor above.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        SupportConversationDtoSerializer,
        SupportThreadDto.childSerializers[1].value
    )
    override fun deserialize(decoder: Decoder): SupportThreadDto {
        val descriptor = descriptor
        val composite = decoder.beginStructure(descriptor)
        val childSerializers = SupportThreadDto.childSerializers
        // Bit 0x0001 means conversation was read and 0x0002 means messages was read; for example,
        // input holding only a conversation gives mask 1.
        var mask = 0
        var element0: SupportConversationDto? = null
        var element1: List<SupportMessageDto>? = null
        var done = false
        while (!done) { 
            when (val index = composite.decodeElementIndex(descriptor)) { 
                CompositeDecoder.DECODE_DONE -> done = true
                0 -> { element0 = composite.decodeSerializableElement(descriptor, 0, SupportConversationDtoSerializer, element0); mask = mask or 0x0001 }
                // The prior value is passed in so that a repeated key is decoded against what was
                // already read.
                1 -> { element1 = composite.decodeSerializableElement(descriptor, 1, childSerializers[1].value as KSerializer<List<SupportMessageDto>>, element1); mask = mask or 0x0002 }
                else -> throw UnknownFieldException(index) 
            } 
        }
        composite.endStructure(descriptor)
        if ((mask and 0x0001) != 0x0001) throwMissingFieldException(mask, 0x0001, descriptor)
        return SupportThreadDto(element0!!, element1 ?: emptyList())
    }
    override fun serialize(encoder: Encoder, value: SupportThreadDto) {
        val descriptor = descriptor
        val composite = encoder.beginStructure(descriptor)
        val childSerializers = SupportThreadDto.childSerializers
        composite.encodeSerializableElement(descriptor, 0, SupportConversationDtoSerializer, value.conversation)
        // An empty list is left out unless the format asks for defaults, so an empty thread writes
        // only its conversation.
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.messages != emptyList<SupportMessageDto>()) {
            composite.encodeSerializableElement(descriptor, 1, childSerializers[1].value as KSerializer<List<SupportMessageDto>>, value.messages)
        }
        composite.endStructure(descriptor)
    }
}
