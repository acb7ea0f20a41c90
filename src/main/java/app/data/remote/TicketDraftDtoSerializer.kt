/*
 * A ticket draft in which every field has a default, so an empty JSON object decodes to a blank
 * draft.
 */
package app.data.remote

import kotlinx.serialization.Serializable

@Serializable
class TicketDraftDto(
    val subject: String = "",
    val topic: TicketTopic = TicketTopic.OTHER,
    val topicLocked: Boolean = false,
    val platform: String? = null,
    val description: String = "",
    val transcriptMessages: Int = 0,
)
