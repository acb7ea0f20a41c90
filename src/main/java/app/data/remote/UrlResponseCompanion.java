/*
 * Returns the static UrlResponseSerializer.INSTANCE field rather than constructing a serializer
 * per call.
 */
package app.data.remote;

/* Provides the generated serializer for [UrlResponse], attached to the model class. */
public final class UrlResponseCompanion {
  public final v6.a_2 serializer() {
    return UrlResponseSerializer.INSTANCE;
  }
}
