/*
 * Returns the static SupportThreadDtoSerializer.INSTANCE field rather than constructing a new
 * serializer per call.
 */
package app.data.remote;

/* Provides the generated serializer for [SupportThreadDto], attached to the model class. */
public final class SupportThreadDtoCompanion {
  public final kotlinx.serialization.KSerializer serializer() {
    return SupportThreadDtoSerializer.INSTANCE;
  }
}
