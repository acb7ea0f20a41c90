package app.data.remote

import kotlinx.serialization.KSerializer

/** A support conversation with its status, last message and tickets. */
object SupportConversationDtoSerializer : KSerializer<SupportConversationDto> by SupportConversationDto.serializer()
