/*
 * Returns the static ApiErrorBodySerializer.INSTANCE field rather than constructing a serializer
 * per call.
 */
package app.data.remote;

/* Provides the generated serializer for [ApiErrorBody], attached to the model class. */
public final class ApiErrorBodyCompanion {
  public final kotlinx.serialization.KSerializer serializer() {
    return ApiErrorBodySerializer.INSTANCE;
  }
}
