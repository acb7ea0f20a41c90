/*
 * Converts LoginRequest to and from kotlinx.serialization structures using two required string
 * elements, email at index 0 and password at index 1. Serialization writes both in index order.
 * Deserialization collects them in whatever order the decoder yields and marks each in a bitmask.
 * It refuses to build the object unless both were read.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.data.remote

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
internal object LoginRequestSerializer : GeneratedSerializer<LoginRequest> {
    /**
     * Both elements are non-optional, matching the full mask checked after decoding.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.zenrobex.app.data.remote.LoginRequest", this, 2).apply {
        addElement("email", false)
        addElement("password", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer(),
    )

    override fun serialize(encoder: Encoder, value: LoginRequest) {
        val structure = encoder.beginStructure(descriptor)
        structure.encodeStringElement(descriptor, 0, value.email)
        structure.encodeStringElement(descriptor, 1, value.password)
        structure.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): LoginRequest {
        val composite = decoder.beginStructure(descriptor)
        // Bit n is set once element n has been read.
        var seen = 0
        var email: String? = null
        var password: String? = null
        var decoding = true
        while (decoding) {
            // Minus one ends the loop; any index other than 0 or 1 throws UnknownFieldException.
            when (val index = composite.decodeElementIndex(descriptor)) {
                -1 -> decoding = false
                0 -> {
                    email = composite.decodeStringElement(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    password = composite.decodeStringElement(descriptor, 1)
                    seen = seen or 2
                }
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        // With only email present, seen is 1, and 1 and 3 gives 1, so the exception reports
        // password. Once both bits are set, the casts below cannot fail.
        if ((seen and 3) != 3) {
            throwMissingFieldException(seen, 3, descriptor)
        }
        return LoginRequest(
            email = email as String,
            password = password as String,
        )
    }
}
