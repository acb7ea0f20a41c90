/*
 * Returns the static VehicleDtoSerializer.INSTANCE field rather than constructing a serializer per
 * call.
 */
package app.data.remote;

/* Provides the generated serializer for [VehicleDto], attached to the model class. */
public final class VehicleDtoCompanion {
  public final kotlinx.serialization.KSerializer serializer() {
    return VehicleDtoSerializer.INSTANCE;
  }
}
