/*
 * Returns the static OfferRecordDtoSerializer.INSTANCE field rather than constructing a serializer
 * per call.
 */
package app.data.remote;

/* Provides the generated serializer for [OfferRecordDto], attached to the model class. */
public final class OfferRecordDtoCompanion {
  public final kotlinx.serialization.KSerializer serializer() {
    return OfferRecordDtoSerializer.INSTANCE;
  }
}
