/*
 * Encodes and decodes ScreenCaseDeletionDto, whose single element, deleted, is a required Int.
 * Decoding records whether the key appeared and raises a missing-field exception if it did not, so
 * a count of 0 is never filled in for an absent key. Encoding always writes the value.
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
internal object ScreenCaseDeletionDtoSerializer : GeneratedSerializer<ScreenCaseDeletionDto> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.zenrobex.app.data.remote.ScreenCaseDeletionDto",
        ScreenCaseDeletionDtoSerializer,
        1
    ).also {
        // Passing false marks deleted as required, which matches the mask of 1 checked after
        // decoding.
        it.addElement("deleted", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(Int.serializer())
    }

    override fun deserialize(decoder: Decoder): ScreenCaseDeletionDto {
        val descriptor2 = descriptor
        val beginStructure = decoder.beginStructure(descriptor2)
        var seen = 0
        var intVal = 0
        var z = true
        while (z) {
            val elementIndex = beginStructure.decodeElementIndex(descriptor2)
            if (elementIndex == DECODE_DONE) {
                z = false
            } else if (elementIndex == 0) {
                intVal = beginStructure.decodeIntElement(descriptor2, 0)
                // Assigning 1 instead of or-ing is enough because there is only one tracked
                // element.
                seen = 1
            } else {
                throw UnknownFieldException(elementIndex)
            }
        }
        beginStructure.endStructure(descriptor2)
        // "deleted" is required
        if ((seen and 1) != 1) {
            // Example: input {} leaves seen = 0. Since 0 and 1 = 0, decoding fails and names
            // deleted instead of returning a count of 0.
            throwMissingFieldException(seen, 1, descriptor2)
        }
        return ScreenCaseDeletionDto(seen, intVal)
    }

    override fun serialize(encoder: Encoder, value: ScreenCaseDeletionDto) {
        val descriptor = this.descriptor
        val beginStructure = encoder.beginStructure(descriptor)
        // Written unconditionally, since a required element has no default to omit.
        beginStructure.encodeIntElement(descriptor, 0, value.deleted)
        beginStructure.endStructure(descriptor)
    }
}
