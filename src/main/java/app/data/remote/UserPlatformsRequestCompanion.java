/*
 * Returns the static UserPlatformsRequestSerializer.INSTANCE field rather than constructing a new
 * serializer per call.
 */
package app.data.remote;

/* Provides the generated serializer for [UserPlatformsRequest], attached to the model class. */
public final class UserPlatformsRequestCompanion {
  public final kotlinx.serialization.KSerializer serializer() {
    return UserPlatformsRequestSerializer.INSTANCE;
  }
}
