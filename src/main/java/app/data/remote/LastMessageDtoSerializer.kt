/*
 * Reads and writes a LastMessageDto as three required elements. The author goes through the
 * serializer stored at LastMessageDto.serializers[0], preview is a plain string, and at goes
 * through InstantSerializer. Decoding accepts the elements in any order, marks each one read in
 * mask0 and passes the mask with the values to the LastMessageDto constructor. Encoding writes all
 * three every time, since none is optional.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.data.remote

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException
import java.time.Instant

@OptIn(InternalSerializationApi::class)
@Suppress("UNCHECKED_CAST")
internal object LastMessageDtoSerializer : GeneratedSerializer<LastMessageDto> {
    /**
     * All three elements are non-optional, so a completely read message gives mask0 the value 0x7,
     * and any lower value means an element was absent.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.zenrobex.app.data.remote.LastMessageDto", this, 3).also {
        it.addElement("author", false)
        it.addElement("preview", false)
        it.addElement("at", false)
    }

    /**
     * Positions must follow descriptor indices: author at 0, preview at 1, at at 2.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(LastMessageDto.serializers[0]!!.value, String.serializer(), InstantSerializer)

    override fun deserialize(decoder: Decoder): LastMessageDto = decoder.decodeStructure(descriptor) {
        var author: MessageAuthor? = null
        var preview: String? = null
        var at: Instant? = null
        var mask0 = 0
        while (true) {
            when (val index = decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                // The current author is passed as the old value, so a repeated key is decoded with
                // the earlier read in view and the later one is kept.
                0 -> { author = decodeSerializableElement(descriptor, index, LastMessageDto.serializers[0]!!.value as KSerializer<MessageAuthor>, author); mask0 = mask0 or 0x00000001 }
                1 -> { preview = decodeStringElement(descriptor, index); mask0 = mask0 or 0x00000002 }
                2 -> { at = decodeSerializableElement(descriptor, index, InstantSerializer, at); mask0 = mask0 or 0x00000004 }
                else -> throw UnknownFieldException(index)
            }
        }
        // The mask is passed first, so the constructor can tell which of the three variables are
        // still null because their element never arrived.
        if ((mask0 and 0x7) != 0x7) throwMissingFieldException(mask0, 0x7, descriptor)
        LastMessageDto(author!!, preview!!, at!!)
    }

    override fun serialize(encoder: Encoder, value: LastMessageDto) = encoder.encodeStructure(descriptor) {
        encodeSerializableElement(descriptor, 0, LastMessageDto.serializers[0]!!.value as KSerializer<MessageAuthor>, value.author)
        encodeStringElement(descriptor, 1, value.preview)
        encodeSerializableElement(descriptor, 2, InstantSerializer, value.at)
    }
}
