/*
 * Serializable ticket draft; every field has a default, so an empty object decodes.
 */
package app.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class TicketDraftDto(
  val subject: String = "",
  val topic: TicketTopic = TicketTopic.OTHER,
  val topicLocked: Boolean = false,
  val platform: String? = null,
  val description: String = "",
  val transcriptMessages: Int = 0,
)
