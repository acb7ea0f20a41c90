/*
 * Encodes and decodes SupportPrefsDto with four optional elements: aiFirst, aiDataAccess, push and
 * lockscreenPreview. Each element starts from a default value in deserialize, so any key absent
 * from the input keeps that default and no missing-field check is made. serialize omits each
 * element whose value equals the same default, unless the encoder asks for defaults. The defaults
 * written in both methods must therefore stay identical for output to read back the same.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.data.remote

import kotlinx.serialization.ExperimentalSerializationApi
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

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
public object SupportPrefsDtoSerializer : GeneratedSerializer<SupportPrefsDto> {

    /**
     * Every element is optional, which is why deserialize keeps no seen mask.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.zenrobex.app.data.remote.SupportPrefsDto",
        this,
        4,
    ).apply {
        addElement("aiFirst", isOptional = true)
        addElement("aiDataAccess", isOptional = true)
        addElement("push", isOptional = true)
        addElement("lockscreenPreview", isOptional = true)
    }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            Boolean.serializer(),
            Boolean.serializer(),
            PushPrefsDtoSerializer,
            Boolean.serializer(),
        )

    override fun deserialize(decoder: Decoder): SupportPrefsDto {
        val composite = decoder.beginStructure(descriptor)
        var aiFirst = true
        var aiDataAccess = false
        // Example: input holding only aiDataAccess set to true yields aiFirst true, push as a
        // fresh PushPrefsDto and lockscreenPreview true.
        var push = PushPrefsDto()
        var lockscreenPreview = true
        iterating@ while (true) {
            when (val idx = composite.decodeElementIndex(descriptor)) {
                DECODE_DONE -> break@iterating
                0 -> aiFirst = composite.decodeBooleanElement(descriptor, 0)
                1 -> aiDataAccess = composite.decodeBooleanElement(descriptor, 1)
                // The push value built so far is passed as the previous value to the PushPrefsDto
                // serializer.
                2 -> push = composite.decodeSerializableElement(descriptor, 2, PushPrefsDtoSerializer, push)
                3 -> lockscreenPreview = composite.decodeBooleanElement(descriptor, 3)
                else -> throw UnknownFieldException(idx)
            }
        }
        composite.endStructure(descriptor)
        return SupportPrefsDto(
            aiFirst = aiFirst,
            aiDataAccess = aiDataAccess,
            push = push,
            lockscreenPreview = lockscreenPreview,
        )
    }

    override fun serialize(encoder: Encoder, value: SupportPrefsDto) {
        val composite = encoder.beginStructure(descriptor)
        // Example: aiFirst false is always written, while aiFirst true is written only when
        // shouldEncodeElementDefault returns true.
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.aiFirst != true) {
            composite.encodeBooleanElement(descriptor, 0, value.aiFirst)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.aiDataAccess != false) {
            composite.encodeBooleanElement(descriptor, 1, value.aiDataAccess)
        }
        // push is compared by equals with a newly built PushPrefsDto, so the element is skipped
        // only when that comparison reports them equal.
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.push != PushPrefsDto()) {
            composite.encodeSerializableElement(descriptor, 2, PushPrefsDtoSerializer, value.push)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 3) || value.lockscreenPreview != true) {
            composite.encodeBooleanElement(descriptor, 3, value.lockscreenPreview)
        }
        composite.endStructure(descriptor)
    }
}
