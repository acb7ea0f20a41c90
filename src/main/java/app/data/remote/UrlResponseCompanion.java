/*
 * Returns the static UrlResponseSerializer.INSTANCE field rather than constructing a serializer
 * per call.
 */
package app.data.remote;

/* Provides the generated serializer for [UrlResponse], attached to the model class. */
public final class UrlResponseCompanion {
  public final kotlinx.serialization.KSerializer serializer() {
    return UrlResponseSerializer.INSTANCE;
  }
}
