/*
 * Returns the static ApiErrorBodySerializer.INSTANCE field rather than constructing a serializer
 * per call.
 */
package app.data.remote;

/* Provides the generated serializer for [ApiErrorBody], attached to the model class. */
public final class ApiErrorBodyCompanion {
  public final v6.a_2 serializer() {
    return ApiErrorBodySerializer.INSTANCE;
  }
}
