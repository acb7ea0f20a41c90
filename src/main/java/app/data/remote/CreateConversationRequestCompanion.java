/*
 * Returns the static CreateConversationRequestSerializer.INSTANCE field rather than constructing a
 * new serializer on each call.
 */
package app.data.remote;

/* Provides the generated serializer for [CreateConversationRequest], attached to the model class. */
public final class CreateConversationRequestCompanion {
  public final v6.a_2 serializer() {
    return CreateConversationRequestSerializer.INSTANCE;
  }
}
