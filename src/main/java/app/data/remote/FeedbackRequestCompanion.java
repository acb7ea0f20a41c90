/*
 * Returns the static FeedbackRequestSerializer.INSTANCE field rather than constructing a
 * serializer per call.
 */
package app.data.remote;

/* Provides the generated serializer for [FeedbackRequest], attached to the model class. */
public final class FeedbackRequestCompanion {
  public final kotlinx.serialization.KSerializer serializer() {
    return FeedbackRequestSerializer.INSTANCE;
  }
}
