/*
 * Reads and writes a seven-element ticket request where subject and description are required and
 * the other five may be left out. Topic and attachments use serializers from
 * CreateTicketRequest.childSerializers at indices 1 and 4, and nullable elements are decoded with
 * C so a null value is accepted. b() gathers locals and a bit mask for the constructor. c() writes
 * each optional element only when y() returns true or the value differs from its default: null,
 * the list N5.v_2.f, or false.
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
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object CreateTicketRequestSerializer : GeneratedSerializer<CreateTicketRequest>
{
    override val descriptor : SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.zenrobex.app.data.remote.CreateTicketRequest",
        this, 7
    ).apply {
        addElement("subject", false)
        addElement("topic", true)
        addElement("platform", true)
        addElement("description", false)
        addElement("attachments", true)
        addElement("fromConversationId", true)
        addElement("includeTranscript", true)
    }

    override fun childSerializers() : Array<KSerializer<*>>
    {
        // Array order must match descriptor indices; topic, platform and fromConversationId are
        // wrapped with Y5.e, matching the nullable reads in b().
        val childSerializers = CreateTicketRequest.childSerializers
        val stringSerializer = StringSerializer
        return arrayOf(
            stringSerializer,
            (childSerializers[1].value as KSerializer<Any>).nullable,
            stringSerializer.nullable,
            stringSerializer,
            childSerializers[4].value as KSerializer<*>,
            stringSerializer.nullable,
            BooleanSerializer
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder : Decoder) : CreateTicketRequest
    {
        val childSerializers = CreateTicketRequest.childSerializers
        // With only subject and description present, seenMask ends as 0x9 and the other locals
        // keep null or false.
        var seenMask = 0; var subject : String? = null; var topic : TicketTopic? = null; var platform : String? = null
        var description : String? = null; var attachments : List<SupportAttachmentDto>? = null; var fromConversationId : String? = null
        var includeTranscript : Boolean = false

        val composite = decoder.beginStructure(descriptor); var reading = true
        while (reading)
        {
            when (val index = composite.decodeElementIndex(descriptor))
            {
                -1 -> reading = false
                0 -> { subject = composite.decodeStringElement(descriptor, 0); seenMask = seenMask or 0x1 }
                1 -> { topic = composite.decodeNullableSerializableElement(descriptor, 1, childSerializers[1].value as KSerializer<*>, topic) as TicketTopic?; seenMask = seenMask or 0x2 }
                2 -> { platform = composite.decodeNullableSerializableElement(descriptor, 2, StringSerializer, platform) as String?; seenMask = seenMask or 0x4 }
                3 -> { description = composite.decodeStringElement(descriptor, 3); seenMask = seenMask or 0x8 }
                4 -> { attachments = composite.decodeSerializableElement(descriptor, 4, childSerializers[4].value as KSerializer<*>, attachments) as List<SupportAttachmentDto>?; seenMask = seenMask or 0x10 }
                5 -> { fromConversationId = composite.decodeNullableSerializableElement(descriptor, 5, StringSerializer, fromConversationId) as String?; seenMask = seenMask or 0x20 }
                // includeTranscript is read as a plain Boolean with l and stays false when absent.
                6 -> { includeTranscript = composite.decodeBooleanElement(descriptor, 6); seenMask = seenMask or 0x40 }
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        if ((seenMask and 0x9) != 0x9) throwMissingFieldException(seenMask, 0x9, descriptor)
        return CreateTicketRequest(subject!!, topic, platform, description!!, attachments ?: emptyList(), fromConversationId, includeTranscript)
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder : Encoder, value : CreateTicketRequest)
    {
        val request = value as CreateTicketRequest
        val output = encoder.beginStructure(descriptor)
        // Required, so written without a y() check.
        output.encodeStringElement(descriptor, 0, request.subject)
        val encodeTopic = output.shouldEncodeElementDefault(descriptor, 1)
        val childSerializers = CreateTicketRequest.childSerializers
        val topic = request.topic
        // A null topic is written only when y() returns true, through the nullable write r.
        if (encodeTopic || topic != null)
        {
            output.encodeNullableSerializableElement(descriptor, 1, childSerializers[1].value as KSerializer<TicketTopic>, topic)
        }
        val encodePlatform = output.shouldEncodeElementDefault(descriptor, 2)
        val platform = request.platform
        if (encodePlatform || platform != null)
        {
            output.encodeNullableSerializableElement(descriptor, 2, StringSerializer, platform)
        }
        output.encodeStringElement(descriptor, 3, request.description)
        val encodeAttachments = output.shouldEncodeElementDefault(descriptor, 4)
        val attachments = request.attachments
        // An empty attachment list is the default and is skipped.
        if (encodeAttachments || attachments != emptyList<SupportAttachmentDto>())
        {
            output.encodeSerializableElement(descriptor, 4, childSerializers[4].value as KSerializer<List<SupportAttachmentDto>>, attachments)
        }
        val encodeConversationId = output.shouldEncodeElementDefault(descriptor, 5)
        val fromConversationId = request.fromConversationId
        if (encodeConversationId || fromConversationId != null)
        {
            output.encodeNullableSerializableElement(descriptor, 5, StringSerializer, fromConversationId)
        }
        val encodeTranscript = output.shouldEncodeElementDefault(descriptor, 6)
        val includeTranscript = request.includeTranscript
        // false is the default, so false is written only when y() requests it; true is always
        // written.
        if (encodeTranscript || includeTranscript)
        {
            output.encodeBooleanElement(descriptor, 6, includeTranscript)
        }
        // Ends the composite encoder after all seven elements have been considered.
        output.endStructure(descriptor)
    }
}
