@file:UseSerializers(InstantSerializer::class)
package app.data.remote

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.UseSerializers
import java.time.Instant

/** Aperçu du dernier message. */
@Serializable
data class LastMessageDto(
    val author: MessageAuthor,
    val preview: String,
    val at: Instant,
) {
    companion object {
        /** Serializer of the author (slot 0), read by LastMessageDtoSerializer. */
        internal val serializers: Array<Lazy<KSerializer<*>>?> = arrayOf(
            lazy(LazyThreadSafetyMode.PUBLICATION) { MessageAuthor.serializer() },
            null,
            null,
        )
    }
}
