/*
 * Serializes TicketThreadDto as three elements: a required ticket, an optional messages list and
 * an optional, nullable transcript. The ticket uses SupportTicketDtoSerializer directly, and the
 * two lists reuse the lazily built serializers from TicketThreadDto's companion. On output, each
 * optional element is skipped when it holds an empty list or null. On input, a presence mask tells
 * the TicketThreadDto constructor which elements were actually read.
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
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object TicketThreadDtoSerializer : GeneratedSerializer<TicketThreadDto> {
    /**
     * ticket is required; messages and transcript are flagged optional, so input may leave them
     * out.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "com.zenrobex.app.data.remote.TicketThreadDto",
            this,
            3,
        ).apply {
            addElement("ticket", false)
            addElement("messages", true)
            addElement("transcript", true)
        }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(
        encoder: Encoder,
        value: TicketThreadDto,
    ) {
        encoder.beginStructure(descriptor).apply {
            encodeSerializableElement(
                descriptor,
                0,
                SupportTicketDtoSerializer,
                value.ticket,
            )
            // messages is written only if the format asks for defaults or the list is non-empty.
            // An empty list equals emptyList() by content, so it is left out.
            val shouldEncodeDefault = shouldEncodeElementDefault(descriptor, 1)
            val list = value.messages
            if (shouldEncodeDefault || list != emptyList<SupportMessageDto>()) {
                val childSerializers = TicketThreadDto.Companion.childSerializers
                encodeSerializableElement(
                    descriptor,
                    1,
                    (childSerializers[1]!!.value) as KSerializer<List<SupportMessageDto>>,
                    list,
                )
            }
            val shouldEncodeDefault2 = shouldEncodeElementDefault(descriptor, 2)
            val list2 = value.transcript
            // When transcript is null and defaults are not encoded, the key is omitted entirely
            // rather than written as null.
            if (shouldEncodeDefault2 || list2 != null) {
                val childSerializers2 = TicketThreadDto.Companion.childSerializers
                encodeNullableSerializableElement(
                    descriptor,
                    2,
                    (childSerializers2[2]!!.value) as KSerializer<List<SupportMessageDto>>,
                    list2,
                )
            }
            endStructure(descriptor)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): TicketThreadDto {
        val descriptor = descriptor
        val composite = decoder.beginStructure(descriptor)
        val childSerializers = TicketThreadDto.Companion.childSerializers
        // Mask bits are 1 for ticket, 2 for messages and 4 for transcript. Input with ticket and
        // transcript but no messages gives 5.
        var bits = 0
        var value: SupportTicketDto? = null
        var value2: List<SupportMessageDto>? = null
        var value3: List<SupportMessageDto>? = null
        var done = false
        while (!done) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                -1 -> {
                    done = true
                }

                // ticket is decoded with its own serializer; if the key never appears, bit 1 stays
                // clear.
                0 -> {
                    value = composite.decodeSerializableElement(
                        descriptor,
                        0,
                        SupportTicketDtoSerializer,
                        value,
                    )
                    bits = bits or 1
                }

                1 -> {
                    // messages uses the non-nullable decode call, while transcript below uses the
                    // nullable one, matching the nullable wrapper childSerializers puts on
                    // transcript.
                    value2 = composite.decodeSerializableElement(
                        descriptor,
                        1,
                        (childSerializers[1]!!.value) as KSerializer<List<SupportMessageDto>>,
                        value2,
                    )
                    bits = bits or 2
                }

                2 -> {
                    value3 = composite.decodeNullableSerializableElement(
                        descriptor,
                        2,
                        (childSerializers[2]!!.value) as KSerializer<List<SupportMessageDto>>,
                        value3,
                    )
                    bits = bits or 4
                }

                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        return TicketThreadDto(
            bits,
            value,
            value2,
            value3,
        )
    }

    /**
     * The companion's entry for index 2 is a plain list serializer; wrapping it in nullable here
     * lets the reported child types allow a null transcript.
     */
    @Suppress("UNCHECKED_CAST")
    override fun childSerializers(): Array<KSerializer<*>> {
        val childSerializers = TicketThreadDto.Companion.childSerializers
        return arrayOf(
            SupportTicketDtoSerializer,
            childSerializers[1]!!.value,
            ((childSerializers[2]!!.value) as KSerializer<List<SupportMessageDto>>).nullable,
        )
    }
}
