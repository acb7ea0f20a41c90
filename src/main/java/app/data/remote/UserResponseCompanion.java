/*
 * Returns the static UserResponseSerializer.INSTANCE field rather than constructing a serializer
 * per call.
 */
package app.data.remote;

/* Provides the generated serializer for [UserResponse], attached to the model class. */
public final class UserResponseCompanion {
  public final kotlinx.serialization.KSerializer serializer() {
    return UserResponseSerializer.INSTANCE;
  }
}
