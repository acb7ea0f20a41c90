/*
 * Returns the static OfferPayloadSerializer.INSTANCE field rather than constructing a serializer
 * per call.
 */
package app.data.remote;

/* Provides the generated serializer for [OfferPayload], attached to the model class. */
public final class OfferPayloadCompanion {
  public final kotlinx.serialization.KSerializer serializer() {
    return OfferPayloadSerializer.INSTANCE;
  }
}
