/*
 * Returns the static CategoryAggregateDtoSerializer.INSTANCE field rather than constructing a new
 * serializer per call.
 */
package app.data.remote;

/* Provides the generated serializer for [CategoryAggregateDto], attached to the model class. */
public final class CategoryAggregateDtoCompanion {
  public final kotlinx.serialization.KSerializer serializer() {
    return CategoryAggregateDtoSerializer.INSTANCE;
  }
}
