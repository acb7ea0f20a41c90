/*
 * Returns the static ScreenCaseRequestSerializer.INSTANCE field rather than constructing a new
 * serializer per call.
 */
package app.data.remote;

/* Provides the generated serializer for [ScreenCaseRequest], attached to the model class. */
public final class ScreenCaseRequestCompanion {
  public final kotlinx.serialization.KSerializer serializer() {
    return ScreenCaseRequestSerializer.INSTANCE;
  }
}
