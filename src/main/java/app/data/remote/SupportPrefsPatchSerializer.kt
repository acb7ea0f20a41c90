/*
 * Converts SupportPrefsPatch to and from any kotlinx.serialization format as a structure of four
 * optional, nullable elements. The descriptor fixes the element names at indices 0 to 3. Both
 * deserialize and serialize address elements by those same indices, so childSerializers, the
 * descriptor and the when branches must keep one order. Decoding gathers values in untyped slots
 * and builds the patch only after the structure ends. Encoding writes a field only when it is
 * non-null or when the format asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.data.remote

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
object SupportPrefsPatchSerializer: GeneratedSerializer<SupportPrefsPatch> {
    /**
     * Slot 2 delegates to PushPrefsPatchSerializer, so a nested push patch is read and written by
     * that serializer. The other three slots are plain nullable booleans.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(Boolean.serializer().nullable, Boolean.serializer().nullable, PushPrefsPatchSerializer.nullable, Boolean.serializer().nullable)
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.zenrobex.app.data.remote.SupportPrefsPatch") {
        val children = childSerializers()
        element("aiFirst", children[0].descriptor, isOptional = true)
        element("aiDataAccess", children[1].descriptor, isOptional = true)
        element("push", children[2].descriptor, isOptional = true)
        element("lockscreenPreview", children[3].descriptor, isOptional = true)
    }

    override fun deserialize(decoder: Decoder): SupportPrefsPatch {
        val desc = descriptor
        val input: CompositeDecoder = decoder.beginStructure(desc)
        // Decode each property by index.
        var p0: Any? = null
        var p1: Any? = null
        var p2: Any? = null
        var p3: Any? = null
        var done = false
        while (!done) {
            // Elements may arrive in any order, and DECODE_DONE ends the loop. An index outside 0
            // to 3 throws UnknownFieldException. If an element repeats, its earlier value is
            // passed back as the previous value.
            val idx = input.decodeElementIndex(desc)
            when (idx) {
                CompositeDecoder.Companion.DECODE_DONE -> done = true
                0 -> p0 = input.decodeNullableSerializableElement(desc, 0, Boolean.serializer(), p0)
                1 -> p1 = input.decodeNullableSerializableElement(desc, 1, Boolean.serializer(), p1)
                2 -> p2 = input.decodeNullableSerializableElement(desc, 2, PushPrefsPatchSerializer, p2)
                3 -> p3 = input.decodeNullableSerializableElement(desc, 3, Boolean.serializer(), p3)
                else -> throw UnknownFieldException(idx)
            }
        }
        input.endStructure(desc)
        return SupportPrefsPatch(aiFirst = p0 as Boolean?, aiDataAccess = p1 as Boolean?, push = p2 as app.data.remote.PushPrefsPatch?, lockscreenPreview = p3 as Boolean?)
    }

    override fun serialize(encoder: Encoder, value: SupportPrefsPatch) {
        val desc = descriptor
        val output: CompositeEncoder = encoder.beginStructure(desc)
        // A null field is skipped unless the format encodes defaults. For example, a patch with
        // only aiFirst = true writes just that one element.
        if (output.shouldEncodeElementDefault(desc, 0) || value.aiFirst != null) {
            output.encodeNullableSerializableElement(desc, 0, Boolean.serializer(), value.aiFirst)
        }
        if (output.shouldEncodeElementDefault(desc, 1) || value.aiDataAccess != null) {
            output.encodeNullableSerializableElement(desc, 1, Boolean.serializer(), value.aiDataAccess)
        }
        if (output.shouldEncodeElementDefault(desc, 2) || value.push != null) {
            output.encodeNullableSerializableElement(desc, 2, PushPrefsPatchSerializer, value.push)
        }
        if (output.shouldEncodeElementDefault(desc, 3) || value.lockscreenPreview != null) {
            output.encodeNullableSerializableElement(desc, 3, Boolean.serializer(), value.lockscreenPreview)
        }
        output.endStructure(desc)
    }
}
