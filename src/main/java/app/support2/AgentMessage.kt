/*
 * Wraps a message sent by an agent, together with a show-name flag, and takes its key from the
 * message.
 */
package app.support2

import app.data.remote.SupportMessageDto

data class AgentMessage(
    val message: SupportMessageDto,
    val showName: Boolean,
) : SupportListItem {
    override val key: String = message.id

    override fun toString(): String = "Agent(message=$message, showName=$showName)"
}
