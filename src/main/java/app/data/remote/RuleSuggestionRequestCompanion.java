/*
 * Returns the static RuleSuggestionRequestSerializer.INSTANCE field rather than constructing a new
 * serializer per call.
 */
package app.data.remote;

/* Provides the generated serializer for [RuleSuggestionRequest], attached to the model class. */
public final class RuleSuggestionRequestCompanion {
  public final kotlinx.serialization.KSerializer serializer() {
    return RuleSuggestionRequestSerializer.INSTANCE;
  }
}
