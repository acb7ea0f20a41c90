/*
 * Converts ScreenCaseSubmissionDto to and from kotlinx.serialization structures, mapping id,
 * duplicate and occurrences to element indices 0, 1 and 2. Serialization always writes all three,
 * in index order. Deserialization reads elements in any order and flags each in the seen bitmask.
 * It throws if any of the three was never read, so no field falls back to its placeholder.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.data.remote

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
internal object ScreenCaseSubmissionDtoSerializer : GeneratedSerializer<ScreenCaseSubmissionDto> {
    /**
     * All three elements are marked required, which is why the decode check below demands every
     * bit.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.zenrobex.app.data.remote.ScreenCaseSubmissionDto", this, 3).apply {
        addElement("id", false)
        addElement("duplicate", false)
        addElement("occurrences", false)
    }

    /**
     * Entry n is the serializer for element n, so this order must track the descriptor.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        Boolean.serializer(),
        Int.serializer(),
    )

    override fun serialize(encoder: Encoder, value: ScreenCaseSubmissionDto) {
        val structure = encoder.beginStructure(descriptor)
        structure.encodeStringElement(descriptor, 0, value.id)
        structure.encodeBooleanElement(descriptor, 1, value.duplicate)
        structure.encodeIntElement(descriptor, 2, value.occurrences)
        structure.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): ScreenCaseSubmissionDto {
        val composite = decoder.beginStructure(descriptor)
        // Bit n is set once element n has been read.
        var seen = 0
        var id: String? = null
        var duplicate = false
        var occurrences = 0
        var decoding = true
        while (decoding) {
            // Minus one signals the end of the structure; any index above 2 throws
            // UnknownFieldException.
            when (val index = composite.decodeElementIndex(descriptor)) {
                -1 -> decoding = false
                0 -> {
                    id = composite.decodeStringElement(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    duplicate = composite.decodeBooleanElement(descriptor, 1)
                    seen = seen or 2
                }
                2 -> {
                    occurrences = composite.decodeIntElement(descriptor, 2)
                    seen = seen or 4
                }
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        // Mask 7 is bits 0 to 2. Input with id and occurrences but no duplicate leaves seen at 5,
        // and 5 and 7 gives 5, so the missing-field exception names duplicate.
        if ((seen and 7) != 7) {
            throwMissingFieldException(seen, 7, descriptor)
        }
        return ScreenCaseSubmissionDto(
            id = id as String,
            duplicate = duplicate,
            occurrences = occurrences,
        )
    }
}
