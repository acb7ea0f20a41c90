/*
 * Converts PushPrefsDto to and from a structure of four optional Boolean elements at indices 0 to
 * 3: teamReplies, emailReplies, ticketReceived and ticketResolved. Encoding skips an element that
 * holds its default (true, true, false, true) unless the format encodes defaults. Decoding accepts
 * the elements in any order, records each one read in a bit mask and passes the mask to the
 * PushPrefsDto constructor, which fills the unread ones with their defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.data.remote

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object PushPrefsDtoSerializer : GeneratedSerializer<PushPrefsDto> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.zenrobex.app.data.remote.PushPrefsDto", this, 4).apply {
            addElement("teamReplies", true)
            addElement("emailReplies", true)
            addElement("ticketReceived", true)
            addElement("ticketResolved", true)
        }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(Boolean.serializer(), Boolean.serializer(), Boolean.serializer(), Boolean.serializer())

    override fun serialize(encoder: Encoder, value: PushPrefsDto) {
        val c = encoder.beginStructure(descriptor)
        if (c.shouldEncodeElementDefault(descriptor, 0) || !value.teamReplies) c.encodeBooleanElement(descriptor, 0, value.teamReplies)
        if (c.shouldEncodeElementDefault(descriptor, 1) || !value.emailReplies) c.encodeBooleanElement(descriptor, 1, value.emailReplies)
        if (c.shouldEncodeElementDefault(descriptor, 2) || value.ticketReceived) c.encodeBooleanElement(descriptor, 2, value.ticketReceived)
        if (c.shouldEncodeElementDefault(descriptor, 3) || !value.ticketResolved) c.encodeBooleanElement(descriptor, 3, value.ticketResolved)
        c.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): PushPrefsDto {
        val c = decoder.beginStructure(descriptor)
        var seen = 0
        var teamReplies = false
        var emailReplies = false
        var ticketReceived = false
        var ticketResolved = false
        loop@ while (true) {
            when (val i = c.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> { teamReplies = c.decodeBooleanElement(descriptor, 0); seen = seen or 0b1 }
                1 -> { emailReplies = c.decodeBooleanElement(descriptor, 1); seen = seen or 0b10 }
                2 -> { ticketReceived = c.decodeBooleanElement(descriptor, 2); seen = seen or 0b100 }
                3 -> { ticketResolved = c.decodeBooleanElement(descriptor, 3); seen = seen or 0b1000 }
                else -> throw UnknownFieldException(i)
            }
        }
        c.endStructure(descriptor)
        return PushPrefsDto(seen, teamReplies, emailReplies, ticketReceived, ticketResolved)
    }
}
