/*
 * Returns the static SupportMessageDtoSerializer.INSTANCE field rather than constructing a new
 * serializer per call.
 */
package app.data.remote;

/* Provides the generated serializer for [SupportMessageDto], attached to the model class. */
public final class SupportMessageDtoCompanion {
  public final kotlinx.serialization.KSerializer serializer() {
    return SupportMessageDtoSerializer.INSTANCE;
  }
}
