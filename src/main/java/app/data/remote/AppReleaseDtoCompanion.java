/*
 * Returns the static AppReleaseDtoSerializer.INSTANCE field rather than constructing a serializer
 * per call.
 */
package app.data.remote;

/* Provides the generated serializer for [AppReleaseDto], attached to the model class. */
public final class AppReleaseDtoCompanion {
  public final kotlinx.serialization.KSerializer serializer() {
    return AppReleaseDtoSerializer.INSTANCE;
  }
}
