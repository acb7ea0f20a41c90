/*
 * Returns the static UserPlatformDtoSerializer.INSTANCE field rather than constructing a
 * serializer per call.
 */
package app.data.remote;

/* Provides the generated serializer for [UserPlatformDto], attached to the model class. */
public final class UserPlatformDtoCompanion {
  public final kotlinx.serialization.KSerializer serializer() {
    return UserPlatformDtoSerializer.INSTANCE;
  }
}
