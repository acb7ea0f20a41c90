/*
 * Converts GoogleAuthRequest to and from a kotlinx.serialization structure of three required
 * elements: the token, the locale and the country. The two strings use the built-in String
 * serializer, and the country uses lazy slot 2 of GoogleAuthRequest.childSerializers. Decoding
 * rejects input missing any element, and encoding writes all three every time, with no default
 * checks.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.data.remote

import app.offers.Country
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object GoogleAuthRequestSerializer: GeneratedSerializer<GoogleAuthRequest> {
    override fun childSerializers(): Array<KSerializer<*>> {
        // Only lazy slot 2 is read here and in the other methods. Indices 0 and 1 are served by
        // String.serializer().
        val lazySerializers = GoogleAuthRequest.childSerializers
        return arrayOf(String.serializer(), String.serializer(), lazySerializers[2].value)
    }
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.zenrobex.app.data.remote.GoogleAuthRequest") {
        val children = childSerializers()
        element("idToken", children[0].descriptor, isOptional = false)
        element("locale", children[1].descriptor, isOptional = false)
        element("country", children[2].descriptor, isOptional = false)
    }

    override fun deserialize(decoder: Decoder): GoogleAuthRequest {
        val desc = descriptor
        val input: CompositeDecoder = decoder.beginStructure(desc)
        val lazySerializers = GoogleAuthRequest.childSerializers
        // Decode each property by index, remembering which ones were seen.
        var seen = 0
        var p0: Any? = null
        var p1: Any? = null
        var p2: Any? = null
        var done = false
        while (!done) {
            val idx = input.decodeElementIndex(desc)
            when (idx) {
                CompositeDecoder.Companion.DECODE_DONE -> done = true
                0 -> {
                    p0 = input.decodeStringElement(desc, 0)
                    seen = seen or 0x1
                }
                1 -> {
                    p1 = input.decodeStringElement(desc, 1)
                    seen = seen or 0x2
                }
                2 -> {
                    p2 = input.decodeSerializableElement(desc, 2, lazySerializers[2].value, p2)
                    seen = seen or 0x4
                }
                else -> throw UnknownFieldException(idx)
            }
        }
        input.endStructure(desc)
        // All three elements are required.
        if ((seen and 0x7) != 0x7) throwMissingFieldException(seen, 0x7, desc)
        return GoogleAuthRequest(idToken = p0 as String, locale = p1 as String, country = p2 as Country)
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: GoogleAuthRequest) {
        val desc = descriptor
        val output: CompositeEncoder = encoder.beginStructure(desc)
        output.encodeStringElement(desc, 0, value.idToken)
        output.encodeStringElement(desc, 1, value.locale)
        // The lazy serializer is typed KSerializer<*>, so it is cast to KSerializer<Country> to
        // accept value.country.
        output.encodeSerializableElement(desc, 2, GoogleAuthRequest.childSerializers[2].value as KSerializer<Country>, value.country)
        output.endStructure(desc)
    }
}
