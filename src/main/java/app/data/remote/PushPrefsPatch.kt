/*
 * Serializable set of four optional notification toggles, each null unless a caller supplies it.
 */
package app.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class PushPrefsPatch(
  val teamReplies: Boolean? = null,
  val emailReplies: Boolean? = null,
  val ticketReceived: Boolean? = null,
  val ticketResolved: Boolean? = null,
)
