/*
 * Returns the static MileageBatchRequestSerializer.INSTANCE field rather than constructing a new
 * serializer per call.
 */
package app.data.remote;

/* Provides the generated serializer for [MileageBatchRequest], attached to the model class. */
public final class MileageBatchRequestCompanion {
  public final kotlinx.serialization.KSerializer serializer() {
    return MileageBatchRequestSerializer.INSTANCE;
  }
}
