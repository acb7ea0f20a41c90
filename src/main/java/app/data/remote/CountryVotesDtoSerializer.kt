/*
 * Converts CountryVotesDto to and from kotlinx.serialization structures by hand. The descriptor
 * fixes element indices 0 to 4, which serialize, deserialize and childSerializers all share.
 * Encoding always writes the two required fields, and writes the three optional ones only when
 * they differ from their defaults or the format asks for defaults. Decoding takes elements in
 * whatever order the decoder yields them and records each in a bitmask. It then rejects input
 * lacking country or limit before building the object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.data.remote

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
internal object CountryVotesDtoSerializer : GeneratedSerializer<CountryVotesDto> {
    /**
     * The count of 5 must equal the addElement calls below. The second argument marks an element
     * optional, so only country and limit are required when decoding.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.zenrobex.app.data.remote.CountryVotesDto", this, 5).apply {
        addElement("country", false)
        addElement("limit", false)
        addElement("used", true)
        addElement("notify", true)
        addElement("platforms", true)
    }

    /**
     * Built on first use. Under PUBLICATION several threads may build it at once, but all end up
     * using the one stored instance.
     */
    private val platformsSerializer: KSerializer<List<PlatformVoteDto>> by lazy(LazyThreadSafetyMode.PUBLICATION) {
        ListSerializer(PlatformVoteDtoSerializer)
    }

    /**
     * Entry n serves element n, so this order must follow the descriptor's indices.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        Int.serializer(),
        Int.serializer(),
        Boolean.serializer(),
        platformsSerializer,
    )

    override fun serialize(encoder: Encoder, value: CountryVotesDto) {
        val structure = encoder.beginStructure(descriptor)
        structure.encodeStringElement(descriptor, 0, value.country)
        structure.encodeIntElement(descriptor, 1, value.limit)
        // With default settings, a value with used = 0, notify = false and no platforms writes
        // only country and limit.
        if (structure.shouldEncodeElementDefault(descriptor, 2) || value.used != 0) {
            structure.encodeIntElement(descriptor, 2, value.used)
        }
        if (structure.shouldEncodeElementDefault(descriptor, 3) || value.notify) {
            structure.encodeBooleanElement(descriptor, 3, value.notify)
        }
        if (structure.shouldEncodeElementDefault(descriptor, 4) || value.platforms != emptyList<PlatformVoteDto>()) {
            structure.encodeSerializableElement(descriptor, 4, platformsSerializer, value.platforms)
        }
        structure.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): CountryVotesDto {
        val composite = decoder.beginStructure(descriptor)
        // Bit n is set once element n has been read.
        var seen = 0
        var country: String? = null
        var limit = 0
        var used = 0
        var notify = false
        var platforms: List<PlatformVoteDto>? = null
        var decoding = true
        while (decoding) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                -1 -> decoding = false
                0 -> {
                    country = composite.decodeStringElement(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    limit = composite.decodeIntElement(descriptor, 1)
                    seen = seen or 2
                }
                2 -> {
                    used = composite.decodeIntElement(descriptor, 2)
                    seen = seen or 4
                }
                3 -> {
                    notify = composite.decodeBooleanElement(descriptor, 3)
                    seen = seen or 8
                }
                4 -> {
                    platforms = composite.decodeSerializableElement(
                        descriptor,
                        4,
                        platformsSerializer,
                        platforms,
                    )
                    seen = seen or 0x10
                }
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        // Mask 3 covers bits 0 and 1, the required elements. If only country was read, seen is 1,
        // and 1 and 3 gives 1, so the exception reports limit as missing.
        if ((seen and 3) != 3) {
            throwMissingFieldException(seen, 3, descriptor)
        }
        // The cast of country holds because bit 0 is set only right after country is assigned.
        // Absent platforms become an empty list.
        return CountryVotesDto(
            country = country as String,
            limit = limit,
            used = used,
            notify = notify,
            platforms = platforms ?: emptyList(),
        )
    }
}
