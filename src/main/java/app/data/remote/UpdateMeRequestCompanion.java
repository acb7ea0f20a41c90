/*
 * Returns the static UpdateMeRequestSerializer.INSTANCE field rather than constructing a
 * serializer per call.
 */
package app.data.remote;

/* Provides the generated serializer for [UpdateMeRequest], attached to the model class. */
public final class UpdateMeRequestCompanion {
  public final kotlinx.serialization.KSerializer serializer() {
    return UpdateMeRequestSerializer.INSTANCE;
  }
}
