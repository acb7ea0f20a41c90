/*
 * Returns the static PercentilesDtoSerializer.INSTANCE field rather than constructing a serializer
 * per call.
 */
package app.data.remote;

/* Provides the generated serializer for [PercentilesDto], attached to the model class. */
public final class PercentilesDtoCompanion {
  public final kotlinx.serialization.KSerializer serializer() {
    return PercentilesDtoSerializer.INSTANCE;
  }
}
