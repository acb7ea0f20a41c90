/*
 * A file attached to a support message or ticket: its url is required, content type and display
 * name may be absent. SupportAttachmentDtoSerializer encodes and decodes it and builds it through
 * the presence-mask constructor.
 */
package app.data.remote

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.internal.throwMissingFieldException

@Serializable(with = SupportAttachmentDtoSerializer::class)
data class SupportAttachmentDto(
    val url: String,
    val contentType: String? = null,
    val name: String? = null,
) {
    /** Used by SupportAttachmentDtoSerializer: bit 0 of [seen] (url) must be set. */
    @OptIn(InternalSerializationApi::class)
    internal constructor(seen: Int, url: String?, contentType: String?, name: String?) : this(
        url.also { if ((seen and 1) != 1) throwMissingFieldException(seen, 1, SupportAttachmentDtoSerializer.descriptor) }!!,
        contentType,
        name,
    )
}
