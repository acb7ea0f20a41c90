/*
 * One support ticket with its messages and, when the ticket was made from a conversation whose
 * transcript was included, that transcript. Only the ticket is required. TicketThreadDtoSerializer
 * encodes and decodes it with the list serializers of the companion and builds it through the
 * presence-mask constructor.
 */
package app.data.remote

import kotlinx.serialization.KSerializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@Serializable(with = TicketThreadDtoSerializer::class)
data class TicketThreadDto(
    val ticket: SupportTicketDto,
    val messages: List<SupportMessageDto> = emptyList(),
    val transcript: List<SupportMessageDto>? = null,
) {
    /** Used by TicketThreadDtoSerializer: bit 0 of [seen] (ticket) must be set. */
    @OptIn(InternalSerializationApi::class)
    internal constructor(
        seen: Int,
        ticket: SupportTicketDto?,
        messages: List<SupportMessageDto>?,
        transcript: List<SupportMessageDto>?,
    ) : this(
        ticket.also { if ((seen and 1) != 1) throwMissingFieldException(seen, 1, TicketThreadDtoSerializer.descriptor) }!!,
        if ((seen and 2) == 0) emptyList() else messages!!,
        if ((seen and 4) == 0) null else transcript,
    )

    companion object {
        /** Element serializers by index; the ticket (slot 0) uses SupportTicketDtoSerializer. */
        internal val childSerializers: Array<Lazy<KSerializer<*>>?> = arrayOf(
            null,
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(SupportMessageDtoSerializer) },
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(SupportMessageDtoSerializer) },
        )
    }
}
