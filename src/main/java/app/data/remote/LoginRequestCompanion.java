/*
 * Returns the static LoginRequestSerializer.INSTANCE field rather than constructing a serializer
 * per call.
 */
package app.data.remote;

/* Provides the generated serializer for [LoginRequest], attached to the model class. */
public final class LoginRequestCompanion {
  public final v6.a_2 serializer() {
    return LoginRequestSerializer.INSTANCE;
  }
}
