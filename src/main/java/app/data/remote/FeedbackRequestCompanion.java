/*
 * Returns the static FeedbackRequestSerializer.INSTANCE field rather than constructing a
 * serializer per call.
 */
package app.data.remote;

/* Provides the generated serializer for [FeedbackRequest], attached to the model class. */
public final class FeedbackRequestCompanion {
  public final v6.a_2 serializer() {
    return FeedbackRequestSerializer.INSTANCE;
  }
}
