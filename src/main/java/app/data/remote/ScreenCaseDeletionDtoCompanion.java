/*
 * Returns the static ScreenCaseDeletionDtoSerializer.INSTANCE field rather than constructing a new
 * serializer per call.
 */
package app.data.remote;

/* Provides the generated serializer for [ScreenCaseDeletionDto], attached to the model class. */
public final class ScreenCaseDeletionDtoCompanion {
  public final kotlinx.serialization.KSerializer serializer() {
    return ScreenCaseDeletionDtoSerializer.INSTANCE;
  }
}
