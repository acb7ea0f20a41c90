/*
 * Returns the static SupportConfigDtoSerializer.INSTANCE field rather than constructing a new
 * serializer per call.
 */
package app.data.remote;

/* Provides the generated serializer for [SupportConfigDto], attached to the model class. */
public final class SupportConfigDtoCompanion {
  public final kotlinx.serialization.KSerializer serializer() {
    return SupportConfigDtoSerializer.INSTANCE;
  }
}
