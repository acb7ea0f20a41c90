package app.data.remote

import kotlinx.serialization.Serializable
import java.time.Instant

/** Aperçu du dernier message. */
@Serializable
internal data class LastMessageDto(
    val author: MessageAuthor,
    val preview: String,
    val at: Instant,
)
