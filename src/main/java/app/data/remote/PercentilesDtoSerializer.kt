/*
 * Encodes and decodes PercentilesDto as three required doubles, p25, p50 and p75, at indexes 0, 1
 * and 2. The descriptor, childSerializers and the index constants in deserialize and serialize all
 * share that order. Decoding collects the values in any order and checks a three-bit seen mask
 * before building the result; encoding always writes all three.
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
public object PercentilesDtoSerializer : GeneratedSerializer<PercentilesDto> {

    /**
     * None of the elements is optional, so the missing-field check below covers all three.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.zenrobex.app.data.remote.PercentilesDto",
        this,
        3,
    ).apply {
        addElement("p25", isOptional = false)
        addElement("p50", isOptional = false)
        addElement("p75", isOptional = false)
    }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            Double.serializer(),
            Double.serializer(),
            Double.serializer(),
        )

    /**
     * Example: input with only p25 and p50 sets seen to 0x3; 0x3 and 0x7 is 0x3, so a
     * missing-field error is raised rather than returning p75 as 0.0. The three values are not
     * checked against each other, so any ordering passes through.
     */
    override fun deserialize(decoder: Decoder): PercentilesDto {
        val composite = decoder.beginStructure(descriptor)
        var seen = 0
        var p25 = 0.0
        var p50 = 0.0
        var p75 = 0.0
        // Keys may arrive in any order, and a repeated key keeps its last value.
        iterating@ while (true) {
            when (val idx = composite.decodeElementIndex(descriptor)) {
                DECODE_DONE -> break@iterating
                0 -> {
                    p25 = composite.decodeDoubleElement(descriptor, 0)
                    seen = seen or 0x1
                }
                1 -> {
                    p50 = composite.decodeDoubleElement(descriptor, 1)
                    seen = seen or 0x2
                }
                2 -> {
                    p75 = composite.decodeDoubleElement(descriptor, 2)
                    seen = seen or 0x4
                }
                else -> throw UnknownFieldException(idx)
            }
        }
        composite.endStructure(descriptor)
        if ((seen and 0x7) != 0x7) {
            throwMissingFieldException(seen, 0x7, descriptor)
        }
        return PercentilesDto(p25, p50, p75)
    }

    override fun serialize(encoder: Encoder, value: PercentilesDto) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeDoubleElement(descriptor, 0, value.p25)
        composite.encodeDoubleElement(descriptor, 1, value.p50)
        composite.encodeDoubleElement(descriptor, 2, value.p75)
        composite.endStructure(descriptor)
    }
}
