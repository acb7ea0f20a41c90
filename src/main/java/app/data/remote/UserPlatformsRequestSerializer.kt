/*
 * Encodes and decodes UserPlatformsRequest as a structure with one required element, platforms,
 * which holds a list of UserPlatformDto. A single lazily built list serializer is shared by
 * childSerializers, deserialize and serialize. Decoding marks the element as seen and fails if the
 * input lacks it. Encoding always writes the list, even when it is empty.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.data.remote

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
public object UserPlatformsRequestSerializer : GeneratedSerializer<UserPlatformsRequest> {

    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.zenrobex.app.data.remote.UserPlatformsRequest",
        this,
        1,
    ).apply {
        addElement("platforms", isOptional = false)
    }

    /**
     * PUBLICATION mode lets concurrent first calls build the list serializer more than once, yet
     * all callers get the same published instance.
     */
    private val platformsSerializer: Lazy<KSerializer<List<UserPlatformDto>>> =
        lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(UserPlatformDto.serializer()) }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            platformsSerializer.value, // element serializer for platforms
        )

    override fun deserialize(decoder: Decoder): UserPlatformsRequest {
        val composite = decoder.beginStructure(descriptor)
        var seen = 0
        var platforms: List<UserPlatformDto>? = null
        iterating@ while (true) {
            when (val idx = composite.decodeElementIndex(descriptor)) {
                DECODE_DONE -> break@iterating
                0 -> {
                    // The previously decoded list, or null, is handed to the list serializer as
                    // the previous value.
                    platforms = composite.decodeSerializableElement(descriptor, 0, platformsSerializer.value, platforms)
                    // With one element a plain assignment is enough, since bit 0x1 is the only bit
                    // the check below tests.
                    seen = 1
                }
                else -> throw UnknownFieldException(idx)
            }
        }
        composite.endStructure(descriptor)
        if ((seen and 0x1) != 0x1) {
            throwMissingFieldException(seen, 0x1, descriptor)
        }
        return UserPlatformsRequest(
            platforms = platforms!!,
        )
    }

    override fun serialize(encoder: Encoder, value: UserPlatformsRequest) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeSerializableElement(descriptor, 0, platformsSerializer.value, value.platforms)
        composite.endStructure(descriptor)
    }
}
