/*
 * Rating payload with a required score and optional comment, custom serialized.
 */
package app.data.remote

import kotlinx.serialization.Serializable

@Serializable(with = RatingRequestSerializer::class)
data class RatingRequest(
  val rating: Int,
  val comment: String? = null,
)
