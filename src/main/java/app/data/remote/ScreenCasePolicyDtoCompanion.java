/*
 * Returns the static ScreenCasePolicyDtoSerializer.INSTANCE field rather than constructing a new
 * serializer per call.
 */
package app.data.remote;

/* Provides the generated serializer for [ScreenCasePolicyDto], attached to the model class. */
public final class ScreenCasePolicyDtoCompanion {
  public final kotlinx.serialization.KSerializer serializer() {
    return ScreenCasePolicyDtoSerializer.INSTANCE;
  }
}
