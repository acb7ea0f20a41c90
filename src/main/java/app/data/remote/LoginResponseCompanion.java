/*
 * Returns the static LoginResponseSerializer.INSTANCE field rather than constructing a serializer
 * per call.
 */
package app.data.remote;

/* Provides the generated serializer for [LoginResponse], attached to the model class. */
public final class LoginResponseCompanion {
  public final kotlinx.serialization.KSerializer serializer() {
    return LoginResponseSerializer.INSTANCE;
  }
}
