/*
 * Pairs a support conversation with its messages; a payload without messages decodes to an empty
 * list.
 */
package app.data.remote

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer

@Serializable
@SerialName("com.zenrobex.app.data.remote.SupportThreadDto")
data class SupportThreadDto(
    val conversation: SupportConversationDto,
    val messages: List<SupportMessageDto> = emptyList(),
) {
    companion object {
        /** Serializer of the message list (slot 1), read by SupportThreadDtoSerializer. */
        internal val childSerializers: Array<Lazy<KSerializer<*>>> = arrayOf(
            lazy(LazyThreadSafetyMode.PUBLICATION) { SupportConversationDtoSerializer },
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(SupportMessageDtoSerializer) },
        )
    }
}
