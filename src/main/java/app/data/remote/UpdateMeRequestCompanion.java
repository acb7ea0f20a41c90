/*
 * Returns the static UpdateMeRequestSerializer.INSTANCE field rather than constructing a
 * serializer per call.
 */
package app.data.remote;

/* Provides the generated serializer for [UpdateMeRequest], attached to the model class. */
public final class UpdateMeRequestCompanion {
  public final v6.a_2 serializer() {
    return UpdateMeRequestSerializer.INSTANCE;
  }
}
