/*
 * Returns the static PlanResponseSerializer.INSTANCE field rather than constructing a serializer
 * per call.
 */
package app.data.remote;

/* Provides the generated serializer for [PlanResponse], attached to the model class. */
public final class PlanResponseCompanion {
  public final v6.a_2 serializer() {
    return PlanResponseSerializer.INSTANCE;
  }
}
