/*
 * Returns the static CheckoutRequestSerializer.INSTANCE field rather than constructing a
 * serializer per call.
 */
package app.data.remote;

/* Provides the generated serializer for [CheckoutRequest], attached to the model class. */
public final class CheckoutRequestCompanion {
  public final kotlinx.serialization.KSerializer serializer() {
    return CheckoutRequestSerializer.INSTANCE;
  }
}
