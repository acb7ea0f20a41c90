/*
 * Serializable pairing of a ticket number with its status, written under a fixed serial name.
 */
package app.data.remote

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zenrobex.app.data.remote.TicketLinkDto")
data class TicketLinkDto(
    val number: Long,
    val status: TicketStatus,
) {
    companion object
}

object TicketLinkDtoSerializer : KSerializer<TicketLinkDto> by TicketLinkDto.serializer()
