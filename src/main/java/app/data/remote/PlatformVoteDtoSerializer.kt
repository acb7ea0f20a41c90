/*
 * Reads and writes a PlatformVoteDto with a required platform, a required votes count and an
 * optional voted flag. Decoding loops over elements in any order, records each read in mask0 and
 * passes the mask and values to the constructor. Encoding always writes platform and votes. It
 * writes voted only when voted is true or the format requests defaults.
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

@OptIn(InternalSerializationApi::class)
internal object PlatformVoteDtoSerializer : GeneratedSerializer<PlatformVoteDto> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.zenrobex.app.data.remote.PlatformVoteDto", this, 3).also {
        it.addElement("platform", false)
        it.addElement("votes", false)
        it.addElement("voted", true)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), Long.serializer(), Boolean.serializer())

    override fun deserialize(decoder: Decoder): PlatformVoteDto = decoder.decodeStructure(descriptor) {
        var platform: String? = null
        // votes and voted start at 0 and false, so an absent element leaves those values. The
        // constructor uses mask0 to judge a missing required element; the two required bits
        // together make 0x3.
        var votes = 0L
        var voted = false
        var mask0 = 0
        while (true) {
            when (val index = decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> { platform = decodeStringElement(descriptor, index); mask0 = mask0 or 0x00000001 }
                1 -> { votes = decodeLongElement(descriptor, index); mask0 = mask0 or 0x00000002 }
                2 -> { voted = decodeBooleanElement(descriptor, index); mask0 = mask0 or 0x00000004 }
                else -> throw UnknownFieldException(index)
            }
        }
        if ((mask0 and 0x3) != 0x3) throwMissingFieldException(mask0, 0x3, descriptor)
        PlatformVoteDto(platform!!, votes, voted)
    }

    override fun serialize(encoder: Encoder, value: PlatformVoteDto) = encoder.encodeStructure(descriptor) {
        encodeStringElement(descriptor, 0, value.platform)
        encodeLongElement(descriptor, 1, value.votes)
        // With defaults off, voted=false is omitted and voted=true is written.
        if (shouldEncodeElementDefault(descriptor, 2) || value.voted != false) encodeBooleanElement(descriptor, 2, value.voted)
    }
}
