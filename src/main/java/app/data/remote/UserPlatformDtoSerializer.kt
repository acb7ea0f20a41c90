/*
 * Converts a UserPlatformDto to and from a two-element structure: a required platform string at
 * index 0 and an optional notifyRestored flag at index 1 that defaults to true. Decoding keeps
 * each element in a nullable local, so a missing element can be told apart from a given one.
 * Encoding leaves the flag out when it equals that default.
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
object UserPlatformDtoSerializer : GeneratedSerializer<UserPlatformDto> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor(serialName = "com.zenrobex.app.data.remote.UserPlatformDto") {
            element<String>(elementName = "platform", isOptional = false)
            // Marked optional because deserialize supplies true when the flag is absent.
            element<Boolean>(elementName = "notifyRestored", isOptional = true)
        }

    /**
     * Element serializers in descriptor index order: String for platform, Boolean for
     * notifyRestored.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), Boolean.serializer())

    override fun deserialize(decoder: Decoder): UserPlatformDto = decoder.decodeStructure(descriptor = descriptor) {
        var platform: String? = null
        var notifyRestored: Boolean? = null
        var reading = true
        while (reading) {
            // Elements may arrive in any order. A repeated element overwrites the earlier value,
            // and an index outside 0..1 raises UnknownFieldException.
            when (val index = decodeElementIndex(descriptor = descriptor)) {
                CompositeDecoder.DECODE_DONE -> reading = false
                0 -> platform = decodeStringElement(descriptor = descriptor, index = 0)
                1 -> notifyRestored = decodeBooleanElement(descriptor = descriptor, index = 1)
                else -> throw UnknownFieldException(index = index)
            }
        }
        // An absent notifyRestored takes its default, true
        UserPlatformDto(platform = platform ?: throw MissingFieldException(missingField = "platform", serialName = descriptor.serialName), notifyRestored = notifyRestored ?: true)
    }

    override fun serialize(encoder: Encoder, value: UserPlatformDto) = encoder.encodeStructure(descriptor = descriptor) {
        encodeStringElement(descriptor = descriptor, index = 0, value = value.platform)
        // The flag is written only when the format asks for defaults or the flag is false. So true
        // with defaults off encodes as platform alone, and that decodes back to true.
        if (shouldEncodeElementDefault(descriptor = descriptor, index = 1) || value.notifyRestored != true) {
            encodeBooleanElement(descriptor = descriptor, index = 1, value = value.notifyRestored)
        }
    }
}
