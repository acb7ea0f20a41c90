/*
 * Returns the static MileageBatchResponseSerializer.INSTANCE field rather than constructing a new
 * serializer per call.
 */
package app.data.remote;

/* Provides the generated serializer for [MileageBatchResponse], attached to the model class. */
public final class MileageBatchResponseCompanion {
  public final kotlinx.serialization.KSerializer serializer() {
    return MileageBatchResponseSerializer.INSTANCE;
  }
}
