/*
 * Pairs a support conversation with its messages; a payload without messages decodes to an empty
 * list.
 */
package app.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zenrobex.app.data.remote.SupportThreadDto")
internal data class SupportThreadDto(
    val conversation: SupportConversationDto,
    val messages: List<LastMessageDto> = emptyList(),
)
