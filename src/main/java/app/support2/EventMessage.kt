/*
 * Wraps a support event message and exposes that message's key as its own key.
 */
package app.support2

import app.data.remote.SupportMessageDto

data class EventMessage(
    val message: SupportMessageDto,
) : SupportListItem {
    override val key: String = message.id

    override fun toString(): String = "Event(message=$message)"
}
