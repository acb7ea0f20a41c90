/*
 * Returns the static UserResponseSerializer.INSTANCE field rather than constructing a serializer
 * per call.
 */
package app.data.remote;

/* Provides the generated serializer for [UserResponse], attached to the model class. */
public final class UserResponseCompanion {
  public final v6.a_2 serializer() {
    return UserResponseSerializer.INSTANCE;
  }
}
