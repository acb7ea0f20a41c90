/*
 * Returns the static PlatformSuggestionRequestSerializer.INSTANCE field rather than constructing a
 * new serializer on each call.
 */
package app.data.remote;

/* Provides the generated serializer for [PlatformSuggestionRequest], attached to the model class. */
public final class PlatformSuggestionRequestCompanion {
  public final kotlinx.serialization.KSerializer serializer() {
    return PlatformSuggestionRequestSerializer.INSTANCE;
  }
}
