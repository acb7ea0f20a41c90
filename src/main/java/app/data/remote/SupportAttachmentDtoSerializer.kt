/*
 * Serializes SupportAttachmentDto as a required url string plus optional, nullable contentType and
 * name strings. serialize always writes url and skips each optional string when it is null, unless
 * the format encodes defaults. deserialize reads elements in whatever order the decoder yields
 * them, tracks which were present in a mask, and passes the mask and values to the
 * SupportAttachmentDto constructor.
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
import kotlinx.serialization.internal.StringSerializer

@OptIn(InternalSerializationApi::class)
object SupportAttachmentDtoSerializer : GeneratedSerializer<SupportAttachmentDto> {
    /**
     * Only url is required; the true flags let input omit contentType and name.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "com.zenrobex.app.data.remote.SupportAttachmentDto",
            this,
            3,
        ).apply {
            addElement("url", false)
            addElement("contentType", true)
            addElement("name", true)
        }

    override fun serialize(encoder: Encoder, value: SupportAttachmentDto) {
        encoder.beginStructure(descriptor).apply {
            // url is a plain String, so it uses the primitive string call rather than a
            // serializer.
            encodeStringElement(descriptor, 0, value.url)
            val shouldEncodeDefault = shouldEncodeElementDefault(descriptor, 1)
            val list = value.contentType
            // Example: a null contentType with defaults off writes no contentType key, while a
            // non-null contentType is always written.
            if (shouldEncodeDefault || list != null) {
                val stringSerializer = StringSerializer
                encodeNullableSerializableElement(
                    descriptor,
                    1,
                    stringSerializer,
                    list
                )
            }
            val shouldEncodeDefault2 = shouldEncodeElementDefault(descriptor, 2)
            val list2 = value.name
            // name follows the same rule as contentType, with its own default check.
            if (shouldEncodeDefault2 || list2 != null) {
                val stringSerializer2 = StringSerializer
                encodeNullableSerializableElement(
                    descriptor,
                    2,
                    stringSerializer2,
                    list2
                )
            }
            endStructure(descriptor)
        }
    }

    override fun deserialize(decoder: Decoder): SupportAttachmentDto {
        val descriptor = descriptor
        val composite = decoder.beginStructure(descriptor)
        var value: String? = null
        // Mask bits are 1 for url, 2 for contentType and 4 for name. Input with url and name only
        // gives 5; without url, bit 1 stays clear.
        var bits = 0
        var value2: String? = null
        var value3: String? = null
        var done = false
        while (!done) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                -1 -> done = true
                0 -> {
                    // url uses the non-null string decode, so its value cannot come back null
                    // here.
                    value = composite.decodeStringElement(descriptor, 0)
                    bits = bits or 1
                }

                1 -> {
                    value2 = composite.decodeNullableSerializableElement(
                        descriptor, 1, StringSerializer,
                        value2
                    )
                    bits = bits or 2
                }

                2 -> {
                    // The previously decoded value is passed back in, which the format may use if
                    // the key repeats.
                    value3 = composite.decodeNullableSerializableElement(
                        descriptor, 2, StringSerializer,
                        value3
                    )
                    bits = bits or 4
                }

                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        return SupportAttachmentDto(bits, value, value2, value3)
    }

    /**
     * Order matches the descriptor: String for url, then nullable String for the two optional
     * fields.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(StringSerializer, StringSerializer.nullable, StringSerializer.nullable)
}
