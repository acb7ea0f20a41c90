/*
 * Wraps a message sent by the user and exposes that message's key as its own key.
 */
package app.support2

import app.data.remote.SupportMessageDto

data class UserMessage(
    val message: SupportMessageDto,
) : SupportListItem {
    override val key: String = message.id

    override fun toString(): String = "User(message=$message)"
}
