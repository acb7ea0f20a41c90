/*
 * Returns the static MileageBatchRequestSerializer.INSTANCE field rather than constructing a new
 * serializer per call.
 */
package app.data.remote;

/* Provides the generated serializer for [MileageBatchRequest], attached to the model class. */
public final class MileageBatchRequestCompanion {
  public final v6.a_2 serializer() {
    return MileageBatchRequestSerializer.INSTANCE;
  }
}
