/*
 * Converts BubblePosition to and from a two-element structure: the side, encoded with the
 * serializer held in BubblePosition.serializers[0], and the vertical fraction as a float.
 * Serializing writes both elements in index order. Deserializing accepts them in whatever order
 * the decoder reports and tracks which ones arrived in a bitmask. It then hands that mask to the
 * BubblePosition constructor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.bubble

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object BubblePositionSerializer : GeneratedSerializer<BubblePosition> {
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf((BubblePosition.childSerializers[0].value as KSerializer<HorizontalSide>), Float.serializer())

    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.zenrobex.app.service.bubble.BubblePosition", BubblePositionSerializer, 2).apply {
            addElement("side", false)
            addElement("yFraction", false)
        }

    override fun serialize(encoder: Encoder, value: BubblePosition) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeSerializableElement(descriptor, 0, (BubblePosition.childSerializers[0].value as KSerializer<HorizontalSide>), value.side)
        composite.encodeFloatElement(descriptor, 1, value.yFraction)
        composite.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): BubblePosition {
        val db = decoder.beginStructure(descriptor)
        // Bit 1 is set once side is read and bit 2 once yFraction is read, so a complete input
        // ends with bits equal to 3.
        var bits = 0
        var side: HorizontalSide? = null
        var yFraction = 0f
        var more = true
        while (more) {
            val index = db.decodeElementIndex(descriptor)
            when (index) {
                CompositeDecoder.DECODE_DONE -> more = false
                0 -> {
                    // The current side is passed as the previous value, so a repeated element is
                    // decoded against the value read earlier.
                    side = db.decodeSerializableElement(
                        descriptor, 0, (BubblePosition.childSerializers[0].value as KSerializer<HorizontalSide>), side
                    ) as HorizontalSide
                    bits = bits or 1
                }
                1 -> {
                    yFraction = db.decodeFloatElement(descriptor, 1)
                    bits = bits or 2
                }
                else -> throw UnknownFieldException(index)
            }
        }
        db.endStructure(descriptor)
        // Elements that never arrived stay null or 0f, and the bitmask tells the constructor which
        // ones were present.
        return BubblePosition(bits, side, yFraction)
    }
}
