/*
 * Returns the static UserPlatformsResponseSerializer.INSTANCE field rather than constructing a new
 * serializer per call.
 */
package app.data.remote;

/* Provides the generated serializer for [UserPlatformsResponse], attached to the model class. */
public final class UserPlatformsResponseCompanion {
  public final kotlinx.serialization.KSerializer serializer() {
    return UserPlatformsResponseSerializer.INSTANCE;
  }
}
