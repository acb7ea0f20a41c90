/*
 * Returns the static CreateConversationRequestSerializer.INSTANCE field rather than constructing a
 * new serializer on each call.
 */
package app.data.remote;

/* Provides the generated serializer for [CreateConversationRequest], attached to the model class. */
public final class CreateConversationRequestCompanion {
  public final kotlinx.serialization.KSerializer serializer() {
    return CreateConversationRequestSerializer.INSTANCE;
  }
}
