/*
 * Converts a SavedCount to and from a structure with one required Int element, saved, at index 0.
 * Decoding loops over element indexes until DECODE_DONE and builds the object only after the loop
 * ends. Encoding always writes saved, since it has no default.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.data.remote

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object SavedCountSerializer : GeneratedSerializer<SavedCountDto> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor(serialName = "com.zenrobex.app.data.remote.SavedCount") { element<Int>(elementName = "saved", isOptional = false) }

    /**
     * Single Int serializer, matching the descriptor's one element.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(Int.serializer())

    override fun deserialize(decoder: Decoder): SavedCountDto = decoder.decodeStructure(descriptor = descriptor) {
        // Nullable so that an absent value can be told apart from a real 0.
        var saved: Int? = null
        var reading = true
        while (reading) {
            // A repeated saved overwrites the earlier value, and an index other than 0 raises
            // UnknownFieldException.
            when (val index = decodeElementIndex(descriptor = descriptor)) {
                CompositeDecoder.DECODE_DONE -> reading = false
                0 -> saved = decodeIntElement(descriptor = descriptor, index = 0)
                else -> throw UnknownFieldException(index = index)
            }
        }
        // Input without saved fails with MissingFieldException instead of becoming 0, while a
        // present 0 is kept as 0.
        SavedCountDto(1, saved ?: throw MissingFieldException(missingField = "saved", serialName = descriptor.serialName))
    }

    override fun serialize(encoder: Encoder, value: SavedCountDto) = encoder.encodeStructure(descriptor = descriptor) {
        encodeIntElement(descriptor = descriptor, index = 0, value = value.saved)
    }
}
