/*
 * Returns the static CountryVotesResponseSerializer.INSTANCE field rather than constructing a new
 * serializer per call.
 */
package app.data.remote;

/* Provides the generated serializer for [CountryVotesResponse], attached to the model class. */
public final class CountryVotesResponseCompanion {
  public final kotlinx.serialization.KSerializer serializer() {
    return CountryVotesResponseSerializer.INSTANCE;
  }
}
