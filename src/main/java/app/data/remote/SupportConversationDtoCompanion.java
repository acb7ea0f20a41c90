/*
 * Returns the static SupportConversationDtoSerializer.INSTANCE field rather than constructing a
 * new serializer per call.
 */
package app.data.remote;

/* Provides the generated serializer for [SupportConversationDto], attached to the model class. */
public final class SupportConversationDtoCompanion {
  public final kotlinx.serialization.KSerializer serializer() {
    return SupportConversationDtoSerializer.INSTANCE;
  }
}
