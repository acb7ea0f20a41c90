/*
 * Encodes and decodes ScreenCaseCountDto as a structure with one required Int element, count.
 * Decoding loops until the format reports it is done and records whether count appeared. If count
 * never appeared, decoding fails with a missing-field error. Encoding always writes count.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.data.remote

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
public object ScreenCaseCountDtoSerializer : GeneratedSerializer<ScreenCaseCountDto> {

    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.zenrobex.app.data.remote.ScreenCaseCountDto",
        this,
        1,
    ).apply {
        addElement("count", isOptional = false)
    }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            Int.serializer(),
        )

    override fun deserialize(decoder: Decoder): ScreenCaseCountDto {
        val composite = decoder.beginStructure(descriptor)
        var seen = 0
        // This is only a starting value: an absent count never yields 0, because the mask check
        // throws first.
        var count = 0
        iterating@ while (true) {
            // A repeated count key keeps its last value; any index other than 0 raises
            // UnknownFieldException.
            when (val idx = composite.decodeElementIndex(descriptor)) {
                DECODE_DONE -> break@iterating
                0 -> {
                    count = composite.decodeIntElement(descriptor, 0)
                    seen = 1
                }
                else -> throw UnknownFieldException(idx)
            }
        }
        composite.endStructure(descriptor)
        // Example: an empty object leaves seen at 0, and 0 and 0x1 is 0, so decoding throws; input
        // with a count of 0 sets seen to 1 and returns 0.
        if ((seen and 0x1) != 0x1) {
            throwMissingFieldException(seen, 0x1, descriptor)
        }
        return ScreenCaseCountDto(seen, count)
    }

    override fun serialize(encoder: Encoder, value: ScreenCaseCountDto) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeIntElement(descriptor, 0, value.count)
        composite.endStructure(descriptor)
    }
}
