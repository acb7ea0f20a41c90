/*
 * Returns the static VehicleRequestSerializer.INSTANCE field rather than constructing a serializer
 * per call.
 */
package app.data.remote;

/* Provides the generated serializer for [VehicleRequest], attached to the model class. */
public final class VehicleRequestCompanion {
  public final kotlinx.serialization.KSerializer serializer() {
    return VehicleRequestSerializer.INSTANCE;
  }
}
