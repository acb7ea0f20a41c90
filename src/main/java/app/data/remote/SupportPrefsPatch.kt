/*
 * A patch body for support preferences. Every field is nullable and defaults to null, so callers
 * set only the fields they include.
 */
package app.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class SupportPrefsPatch(
  val aiFirst: Boolean? = null,
  val aiDataAccess: Boolean? = null,
  val push: PushPrefsPatch? = null,
  val lockscreenPreview: Boolean? = null,
)
