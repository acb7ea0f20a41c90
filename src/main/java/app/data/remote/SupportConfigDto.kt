package app.data.remote

import kotlinx.serialization.Serializable

/**
 * Support configuration.
 */
@Serializable
public data class SupportConfigDto(
  public val aiEnabled: Boolean,
  public val priority: Boolean = false,
  public val firstResponseTargetHours: Int? = null,
  public val maxOpenTickets: Int,
  public val openTickets: Int = 0,
  public val reopenWindowDays: Int,
  public val maxAttachments: Int,
  public val subjectMaxLength: Int,
  public val descriptionMaxLength: Int,
)
