/*
 * Returns the static GoogleAuthRequestSerializer.INSTANCE field rather than constructing a new
 * serializer per call.
 */
package app.data.remote;

/* Provides the generated serializer for [GoogleAuthRequest], attached to the model class. */
public final class GoogleAuthRequestCompanion {
  public final kotlinx.serialization.KSerializer serializer() {
    return GoogleAuthRequestSerializer.INSTANCE;
  }
}
