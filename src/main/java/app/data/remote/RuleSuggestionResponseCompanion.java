/*
 * Returns the static RuleSuggestionResponseSerializer.INSTANCE field rather than constructing a
 * new serializer per call.
 */
package app.data.remote;

/* Provides the generated serializer for [RuleSuggestionResponse], attached to the model class. */
public final class RuleSuggestionResponseCompanion {
  public final v6.a_2 serializer() {
    return RuleSuggestionResponseSerializer.INSTANCE;
  }
}
