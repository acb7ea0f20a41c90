/*
 * Maps AppReleaseDto to and from a seven-element kotlinx.serialization structure. The descriptor
 * fixes element names and indexes 0 to 6, and childSerializers lists their serializers in the same
 * order. deserialize and serialize address elements by those same indexes, so all four must change
 * together. Decoding reads elements in whatever order the format yields them, records each in a
 * bit of a seen mask, then rejects input that lacks any required element. Encoding writes every
 * element in index order and leaves out notes only when it is null.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.data.remote

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
public object AppReleaseDtoSerializer : GeneratedSerializer<AppReleaseDto> {

    /**
     * Element order here defines the indexes used below; only notes is marked optional, matching
     * its null default in AppReleaseDto.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.zenrobex.app.data.remote.AppReleaseDto",
        this,
        7,
    ).apply {
        addElement("id", isOptional = false)
        addElement("versionCode", isOptional = false)
        addElement("versionName", isOptional = false)
        addElement("sha256", isOptional = false)
        addElement("sizeBytes", isOptional = false)
        addElement("notes", isOptional = true)
        addElement("downloadPath", isOptional = false)
    }

    /**
     * Serializers per element, indexed as in the descriptor; notes uses the nullable String
     * serializer.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val strSer = String.serializer()
        return arrayOf(
            strSer,
            Int.serializer(),
            strSer,
            strSer,
            Long.serializer(),
            strSer.nullable,
            strSer,
        )
    }

    /**
     * Bit n of seen is set when element n is read, so 0x5f covers indexes 0 to 4 and 6. Example:
     * input with every key but sizeBytes leaves seen at 0x6f; 0x6f and 0x5f gives 0x4f, not 0x5f,
     * so decoding fails with a missing-field error instead of building a release with size 0.
     */
    override fun deserialize(decoder: Decoder): AppReleaseDto {
        val composite = decoder.beginStructure(descriptor)
        var seen = 0
        var id: String? = null
        // These primitive starting values never reach the result unread, because the mask check
        // below fails whenever their element was not decoded.
        var versionCode = 0
        var versionName: String? = null
        var sha256: String? = null
        var sizeBytes = 0L
        var notes: String? = null
        var downloadPath: String? = null
        iterating@ while (true) {
            // If a key repeats, the later value overwrites the earlier one; any index outside 0 to
            // 6 raises UnknownFieldException.
            when (val idx = composite.decodeElementIndex(descriptor)) {
                DECODE_DONE -> break@iterating
                0 -> {
                    id = composite.decodeStringElement(descriptor, 0)
                    seen = seen or 0x1
                }
                1 -> {
                    versionCode = composite.decodeIntElement(descriptor, 1)
                    seen = seen or 0x2
                }
                2 -> {
                    versionName = composite.decodeStringElement(descriptor, 2)
                    seen = seen or 0x4
                }
                3 -> {
                    sha256 = composite.decodeStringElement(descriptor, 3)
                    seen = seen or 0x8
                }
                4 -> {
                    sizeBytes = composite.decodeLongElement(descriptor, 4)
                    seen = seen or 0x10
                }
                5 -> {
                    // The current notes value is passed as the previous value, and an explicit
                    // null is decoded as null.
                    notes = composite.decodeNullableSerializableElement(descriptor, 5, String.serializer(), notes)
                    seen = seen or 0x20
                }
                6 -> {
                    downloadPath = composite.decodeStringElement(descriptor, 6)
                    seen = seen or 0x40
                }
                else -> throw UnknownFieldException(idx)
            }
        }
        composite.endStructure(descriptor)
        // Every element except "notes" is required.
        if ((seen and 0x5f) != 0x5f) {
            throwMissingFieldException(seen, 0x5f, descriptor)
        }
        return AppReleaseDto(
            id = id!!,
            versionCode = versionCode,
            versionName = versionName!!,
            sha256 = sha256!!,
            sizeBytes = sizeBytes,
            notes = notes,
            downloadPath = downloadPath!!,
        )
    }

    override fun serialize(encoder: Encoder, value: AppReleaseDto) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeStringElement(descriptor, 0, value.id)
        composite.encodeIntElement(descriptor, 1, value.versionCode)
        composite.encodeStringElement(descriptor, 2, value.versionName)
        composite.encodeStringElement(descriptor, 3, value.sha256)
        composite.encodeLongElement(descriptor, 4, value.sizeBytes)
        // A null "notes" is skipped unless defaults are encoded.
        if (composite.shouldEncodeElementDefault(descriptor, 5) || value.notes != null) {
            composite.encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.notes)
        }
        composite.encodeStringElement(descriptor, 6, value.downloadPath)
        composite.endStructure(descriptor)
    }
}
