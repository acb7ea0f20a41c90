/*
 * Reads and writes a seven-element ticket request where subject and description are required and
 * the other five may be left out. Topic and attachments use serializers from
 * CreateTicketRequest.childSerializers at indices 1 and 4, and nullable elements are decoded with
 * C so a null value is accepted. b() gathers locals and a bit mask for the constructor. c() writes
 * each optional element only when y() returns true or the value differs from its default: null,
 * the list N5.v_2.f, or false.
 */
package app.data.remote

import H4.Y5

object CreateTicketRequestSerializer : z6.y_2
{
    private val descriptor : x6.f_2 = app.model.Q_2(
        "com.zenrobex.app.data.remote.CreateTicketRequest",
        this, 7
    ).apply {
        k("subject", false)
        k("topic", true)
        k("platform", true)
        k("description", false)
        k("attachments", true)
        k("fromConversationId", true)
        k("includeTranscript", true)
    }

    override fun a() : Array<v6.a_2<*>>
    {
        // Array order must match descriptor indices; topic, platform and fromConversationId are
        // wrapped with Y5.e, matching the nullable reads in b().
        val childSerializers = CreateTicketRequest.childSerializers
        val stringSerializer = z6.b0_2.a
        return arrayOf(
            stringSerializer,
            Y5.e(childSerializers[1].value as v6.a_2<*>),
            Y5.e(stringSerializer),
            stringSerializer,
            childSerializers[4].value as v6.a_2<*>,
            Y5.e(stringSerializer),
            z6.f_2.a
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun b(decoder : y6.b_2) : Any
    {
        val childSerializers = CreateTicketRequest.childSerializers
        // With only subject and description present, seenMask ends as 0x9 and the other locals
        // keep null or false.
        var seenMask = 0; var subject : String? = null; var topic : TicketTopic? = null; var platform : String? = null
        var description : String? = null; var attachments : List<TicketAttachmentDto>? = null; var fromConversationId : String? = null
        var includeTranscript : Boolean = false

        val composite = decoder.v(descriptor); var reading = true
        while (reading)
        {
            when (val index = composite.o(descriptor))
            {
                -1 -> reading = false
                0 -> { subject = composite.t(descriptor, 0); seenMask = seenMask or 0x1 }
                1 -> { topic = composite.C(descriptor, 1, childSerializers[1].value as v6.a_2<*>, topic) as TicketTopic?; seenMask = seenMask or 0x2 }
                2 -> { platform = composite.C(descriptor, 2, z6.b0_2.a, platform) as String?; seenMask = seenMask or 0x4 }
                3 -> { description = composite.t(descriptor, 3); seenMask = seenMask or 0x8 }
                4 -> { attachments = composite.i(descriptor, 4, childSerializers[4].value as v6.a_2<*>, attachments) as List<TicketAttachmentDto>?; seenMask = seenMask or 0x10 }
                5 -> { fromConversationId = composite.C(descriptor, 5, z6.b0_2.a, fromConversationId) as String?; seenMask = seenMask or 0x20 }
                // includeTranscript is read as a plain Boolean with l and stays false when absent.
                6 -> { includeTranscript = composite.l(descriptor, 6); seenMask = seenMask or 0x40 }
                else -> throw v6.e_2(index)
            }
        }
        composite.c(descriptor)
        return CreateTicketRequest(seenMask, subject, topic, platform, description, attachments, fromConversationId, includeTranscript)
    }

    override fun c(encoder : B6.u_2, value : Any)
    {
        val request = value as CreateTicketRequest
        val output = encoder.a(descriptor)
        // Required, so written without a y() check.
        output.w(descriptor, 0, request.subject)
        val encodeTopic = output.y(descriptor)
        val childSerializers = CreateTicketRequest.childSerializers
        val topic = request.topic
        // A null topic is written only when y() returns true, through the nullable write r.
        if (encodeTopic || topic != null)
        {
            output.r(descriptor, 1, childSerializers[1].value as v6.a_2<*>, topic)
        }
        val encodePlatform = output.y(descriptor)
        val platform = request.platform
        if (encodePlatform || platform != null)
        {
            output.r(descriptor, 2, z6.b0_2.a, platform)
        }
        output.w(descriptor, 3, request.description)
        val encodeAttachments = output.y(descriptor)
        val attachments = request.attachments
        // An empty attachment list is the default and is skipped.
        if (encodeAttachments || attachments != N5.v_2.f)
        {
            output.s(descriptor, 4, childSerializers[4].value as v6.a_2<*>, attachments)
        }
        val encodeConversationId = output.y(descriptor)
        val fromConversationId = request.fromConversationId
        if (encodeConversationId || fromConversationId != null)
        {
            output.r(descriptor, 5, z6.b0_2.a, fromConversationId)
        }
        val encodeTranscript = output.y(descriptor)
        val includeTranscript = request.includeTranscript
        // false is the default, so false is written only when y() requests it; true is always
        // written.
        if (encodeTranscript || includeTranscript)
        {
            output.c(descriptor, 6, includeTranscript)
        }
        // Ends the composite encoder after all seven elements have been considered.
        output.x(descriptor)
    }

    override fun d() : x6.f_2 = descriptor
}
