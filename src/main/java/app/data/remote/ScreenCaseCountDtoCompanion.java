/*
 * Returns the static ScreenCaseCountDtoSerializer.INSTANCE field rather than constructing a new
 * serializer per call.
 */
package app.data.remote;

/* Provides the generated serializer for [ScreenCaseCountDto], attached to the model class. */
public final class ScreenCaseCountDtoCompanion {
  public final kotlinx.serialization.KSerializer serializer() {
    return ScreenCaseCountDtoSerializer.INSTANCE;
  }
}
