/*
 * A ticket draft in which every field has a default, so an empty JSON object decodes to a blank
 * draft.
 */
package app.data.remote

import kotlinx.serialization.KSerializer

object TicketDraftDtoSerializer : KSerializer<TicketDraftDto> by TicketDraftDto.serializer()
