/*
 * Returns the static RuleSuggestionResponseSerializer.INSTANCE field rather than constructing a
 * new serializer per call.
 */
package app.data.remote;

/* Provides the generated serializer for [RuleSuggestionResponse], attached to the model class. */
public final class RuleSuggestionResponseCompanion {
  public final kotlinx.serialization.KSerializer serializer() {
    return RuleSuggestionResponseSerializer.INSTANCE;
  }
}
