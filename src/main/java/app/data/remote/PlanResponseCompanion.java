/*
 * Returns the static PlanResponseSerializer.INSTANCE field rather than constructing a serializer
 * per call.
 */
package app.data.remote;

/* Provides the generated serializer for [PlanResponse], attached to the model class. */
public final class PlanResponseCompanion {
  public final kotlinx.serialization.KSerializer serializer() {
    return PlanResponseSerializer.INSTANCE;
  }
}
