/*
 * Returns the static LoginRequestSerializer.INSTANCE field rather than constructing a serializer
 * per call.
 */
package app.data.remote;

/* Provides the generated serializer for [LoginRequest], attached to the model class. */
public final class LoginRequestCompanion {
  public final kotlinx.serialization.KSerializer serializer() {
    return LoginRequestSerializer.INSTANCE;
  }
}
