/*
 * Reply to a support message: the stored message, and optionally a message in which the assistant
 * proposes a ticket. FeedbackDtoSerializer encodes and decodes it and builds it through the
 * presence-mask constructor.
 */
package app.data.remote

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.internal.throwMissingFieldException

@Serializable(with = FeedbackDtoSerializer::class)
data class FeedbackDto(
    val message: SupportMessageDto,
    val proposal: SupportMessageDto? = null,
) {
    /** Used by FeedbackDtoSerializer: bit 0 of [seen] (message) must be set. */
    @OptIn(InternalSerializationApi::class)
    internal constructor(seen: Int, message: SupportMessageDto?, proposal: SupportMessageDto?) : this(
        message.also { if ((seen and 1) != 1) throwMissingFieldException(seen, 1, FeedbackDtoSerializer.descriptor) }!!,
        proposal,
    )
}
