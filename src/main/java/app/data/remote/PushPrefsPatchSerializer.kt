/*
 * Converts PushPrefsPatch to and from any kotlinx.serialization format as a structure of four
 * nullable Boolean elements at indices 0 to 3. The descriptor, childSerializers, serialize and
 * deserialize all address elements by these indices, so they must list them in the same order.
 * Serialize writes fields in index order. Deserialize accepts them in any order, records which
 * ones arrived in a bit mask, and passes that mask as the first constructor argument of
 * PushPrefsPatch.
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
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

// Null fields are omitted unless the format encodes defaults; a present value is always written.
@OptIn(InternalSerializationApi::class)
object PushPrefsPatchSerializer : GeneratedSerializer<PushPrefsPatch> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "com.zenrobex.app.data.remote.PushPrefsPatch",
    ) {
        // isOptional lets a decoder accept input that leaves this key out entirely, in which case
        // the local stays null and its mask bit stays clear.
        element<Boolean?>("teamReplies", isOptional = true)
        element<Boolean?>("emailReplies", isOptional = true)
        element<Boolean?>("ticketReceived", isOptional = true)
        element<Boolean?>("ticketResolved", isOptional = true)
    }

    /**
     * Returns one serializer per descriptor element in index order, and each type must match the
     * element declared at the same index.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val nullableBool = Boolean.serializer().nullable
        return arrayOf(nullableBool, nullableBool, nullableBool, nullableBool)
    }

    override fun serialize(encoder: Encoder, value: PushPrefsPatch) {
        val c = encoder.beginStructure(descriptor)
        // For example, a patch with only teamReplies = false and a format that skips defaults
        // writes just {"teamReplies":false}.
        if (c.shouldEncodeElementDefault(descriptor, 0) || value.teamReplies != null)
            c.encodeNullableSerializableElement(descriptor, 0, Boolean.serializer().nullable, value.teamReplies)
        if (c.shouldEncodeElementDefault(descriptor, 1) || value.emailReplies != null)
            c.encodeNullableSerializableElement(descriptor, 1, Boolean.serializer().nullable, value.emailReplies)
        if (c.shouldEncodeElementDefault(descriptor, 2) || value.ticketReceived != null)
            c.encodeNullableSerializableElement(descriptor, 2, Boolean.serializer().nullable, value.ticketReceived)
        if (c.shouldEncodeElementDefault(descriptor, 3) || value.ticketResolved != null)
            c.encodeNullableSerializableElement(descriptor, 3, Boolean.serializer().nullable, value.ticketResolved)
        // Closes the structure opened by beginStructure, and every element write must come before
        // it.
        c.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): PushPrefsPatch {
        val c = decoder.beginStructure(descriptor)
        var teamReplies: Boolean? = null
        var emailReplies: Boolean? = null
        var ticketReceived: Boolean? = null
        var ticketResolved: Boolean? = null
        // Bit n is set when element n was read, even if its value was null, so
        // {"emailReplies":null,"ticketResolved":true} yields 0b1010 = 10.
        var bitMask = 0
        loop@ while (true) {
            // Indices come back in input order, and a repeated key decodes again with the previous
            // value passed in as the old value.
            when (val i = c.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> { teamReplies = c.decodeNullableSerializableElement(descriptor, 0, Boolean.serializer().nullable, teamReplies); bitMask = bitMask or 0b1 }
                1 -> { emailReplies = c.decodeNullableSerializableElement(descriptor, 1, Boolean.serializer().nullable, emailReplies); bitMask = bitMask or 0b10 }
                2 -> { ticketReceived = c.decodeNullableSerializableElement(descriptor, 2, Boolean.serializer().nullable, ticketReceived); bitMask = bitMask or 0b100 }
                3 -> { ticketResolved = c.decodeNullableSerializableElement(descriptor, 3, Boolean.serializer().nullable, ticketResolved); bitMask = bitMask or 0b1000 }
                else -> throw UnknownFieldException(i)
            }
        }
        // Called only after DECODE_DONE so the decoder can finish the structure; an index outside
        // 0 to 3 has already thrown UnknownFieldException.
        c.endStructure(descriptor)
        return PushPrefsPatch(teamReplies, emailReplies, ticketReceived, ticketResolved)
    }
}
