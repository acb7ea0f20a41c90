/*
 * Returns the static PlatformVoteDtoSerializer.INSTANCE field rather than constructing a
 * serializer per call.
 */
package app.data.remote;

/* Provides the generated serializer for [PlatformVoteDto], attached to the model class. */
public final class PlatformVoteDtoCompanion {
  public final kotlinx.serialization.KSerializer serializer() {
    return PlatformVoteDtoSerializer.INSTANCE;
  }
}
