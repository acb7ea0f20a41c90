/*
 * Events of a support conversation that show as event lines in the chat and as notifications
 * (the backend's SupportEvent).
 */
package app.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Event carried by a system message of a support conversation. */
@Serializable
@SerialName("com.zenrobex.app.data.remote.SupportEvent")
enum class ScreenStage {
    HANDOFF_REQUESTED,
    AGENT_JOINED,
    TAKEN_OVER,
    AGENT_LEFT,
    RETURNED_TO_ASSISTANT,
    TICKET_PROPOSED,
    TICKET_CREATED,
    TICKET_REPLY,
    AGENT_ASSIGNED,
    RESOLVED,
    REOPENED,
}
