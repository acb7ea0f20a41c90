/*
 * Returns the static PlanPromotionResponseSerializer.INSTANCE field rather than constructing a new
 * serializer per call.
 */
package app.data.remote;

/* Provides the generated serializer for [PlanPromotionResponse], attached to the model class. */
public final class PlanPromotionResponseCompanion {
  public final kotlinx.serialization.KSerializer serializer() {
    return PlanPromotionResponseSerializer.INSTANCE;
  }
}
