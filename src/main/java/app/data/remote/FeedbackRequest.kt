/*
 * Wraps a single FeedbackType value, whose serializer is created lazily from RouteLambda(11) on
 * first access.
 */
package app.data.remote

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable
public data class FeedbackRequest(
  public val value: FeedbackType,
) {
  public companion object {
      // Lazily created serializer for the enum property.
      public val childSerializers: Array<Lazy<KSerializer<*>>?> = arrayOf(
      lazy(LazyThreadSafetyMode.PUBLICATION) { FeedbackType.serializer() },
    )

  }
}
