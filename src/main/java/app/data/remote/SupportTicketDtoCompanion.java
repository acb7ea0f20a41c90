/*
 * Returns the static SupportTicketDtoSerializer.INSTANCE field rather than constructing a new
 * serializer per call.
 */
package app.data.remote;

/* Provides the generated serializer for [SupportTicketDto], attached to the model class. */
public final class SupportTicketDtoCompanion {
  public final kotlinx.serialization.KSerializer serializer() {
    return SupportTicketDtoSerializer.INSTANCE;
  }
}
