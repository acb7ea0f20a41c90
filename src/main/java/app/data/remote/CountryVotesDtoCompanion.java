/*
 * Returns the static CountryVotesDtoSerializer.INSTANCE field rather than constructing a
 * serializer per call.
 */
package app.data.remote;

/* Provides the generated serializer for [CountryVotesDto], attached to the model class. */
public final class CountryVotesDtoCompanion {
  public final kotlinx.serialization.KSerializer serializer() {
    return CountryVotesDtoSerializer.INSTANCE;
  }
}
