/*
 * Converts a PasswordResetRequest to and from a structure with one required string element, email.
 * The descriptor fixes that element at index 0, and deserialize and serialize both address it by
 * that index. The descriptor and the two methods must therefore change together.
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
object PasswordResetRequestSerializer : GeneratedSerializer<PasswordResetRequest> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor(serialName = "com.zenrobex.app.data.remote.PasswordResetRequest") { element<String>(elementName = "email", isOptional = false) }

    /**
     * Lists the one element serializer, in descriptor order.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer())

    /**
     * Reads elements until DECODE_DONE. A repeated email overwrites the earlier one, and any index
     * other than 0 raises UnknownFieldException.
     */
    override fun deserialize(decoder: Decoder): PasswordResetRequest = decoder.decodeStructure(descriptor = descriptor) {
        var email: String? = null
        var reading = true
        while (reading) {
            when (val index = decodeElementIndex(descriptor = descriptor)) {
                CompositeDecoder.DECODE_DONE -> reading = false
                0 -> email = decodeStringElement(descriptor = descriptor, index = 0)
                else -> throw UnknownFieldException(index = index)
            }
        }
        // Input with no email element ends in MissingFieldException, which names the field and the
        // serial name.
        PasswordResetRequest(email = email ?: throw MissingFieldException(missingField = "email", serialName = descriptor.serialName))
    }

    /**
     * Email is always written, because it has no default that could be left out.
     */
    override fun serialize(encoder: Encoder, value: PasswordResetRequest) = encoder.encodeStructure(descriptor = descriptor) {
        encodeStringElement(descriptor = descriptor, index = 0, value = value.email)
    }
}
