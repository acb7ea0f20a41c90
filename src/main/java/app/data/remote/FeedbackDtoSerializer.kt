/*
 * Serializes FeedbackDto as a required message and an optional, nullable proposal, both encoded
 * with SupportMessageDtoSerializer. serialize leaves proposal out when it is null unless the
 * format encodes defaults. deserialize gathers the two values and a presence mask and passes them
 * to the FeedbackDto constructor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.data.remote

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object FeedbackDtoSerializer : GeneratedSerializer<FeedbackDto> {
    /**
     * message has no optional flag, so input must contain it; proposal may be missing.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.zenrobex.app.data.remote.FeedbackDto", this, 2).apply {
            addElement("message", false)
            addElement("proposal", true)
        }

    override fun serialize(encoder: Encoder, value: FeedbackDto) {
        encoder.beginStructure(descriptor).apply {
            encodeSerializableElement(descriptor, 0, SupportMessageDtoSerializer, value.message)
            val shouldEncodeDefault = shouldEncodeElementDefault(descriptor, 1)
            val proposal = value.proposal
            // For a null proposal with defaults off, no key is written at all; with defaults on,
            // the nullable encode call writes the key with a null value.
            if (shouldEncodeDefault || proposal != null) {
                encodeNullableSerializableElement(
                    descriptor,
                    1,
                    SupportMessageDtoSerializer,
                    proposal
                )
            }
            endStructure(descriptor)
        }
    }

    override fun deserialize(decoder: Decoder): FeedbackDto {
        val descriptor = descriptor
        val composite = decoder.beginStructure(descriptor)
        var value: SupportMessageDto? = null
        // Mask bits are 1 for message and 2 for proposal. Input holding only message gives 1;
        // input holding both gives 3.
        var bits = 0
        var value2: SupportMessageDto? = null
        var done = false
        while (!done) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                -1 -> done = true
                0 -> {
                    value = composite.decodeSerializableElement(
                        descriptor,
                        0,
                        SupportMessageDtoSerializer,
                        value
                    )
                    bits = bits or 1
                }

                1 -> {
                    // proposal uses the nullable decode call, so an explicit null in the input is
                    // accepted and kept.
                    value2 = composite.decodeNullableSerializableElement(
                        descriptor, 1, SupportMessageDtoSerializer,
                        value2
                    )
                    bits = bits or 2
                }

                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        return FeedbackDto(bits, value, value2)
    }

    /**
     * Element order matches the descriptor; the second entry is nullable to match proposal.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        SupportMessageDtoSerializer,
        SupportMessageDtoSerializer.nullable
    )
}
