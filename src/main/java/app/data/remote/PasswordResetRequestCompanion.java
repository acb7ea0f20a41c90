/*
 * Returns the static PasswordResetRequestSerializer.INSTANCE field rather than constructing a new
 * serializer per call.
 */
package app.data.remote;

/* Provides the generated serializer for [PasswordResetRequest], attached to the model class. */
public final class PasswordResetRequestCompanion {
  public final kotlinx.serialization.KSerializer serializer() {
    return PasswordResetRequestSerializer.INSTANCE;
  }
}
