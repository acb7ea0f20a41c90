/*
 * Returns the static RuleSuggestionRequestSerializer.INSTANCE field rather than constructing a new
 * serializer per call.
 */
package app.data.remote;

/* Provides the generated serializer for [RuleSuggestionRequest], attached to the model class. */
public final class RuleSuggestionRequestCompanion {
  public final v6.a_2 serializer() {
    return RuleSuggestionRequestSerializer.INSTANCE;
  }
}
