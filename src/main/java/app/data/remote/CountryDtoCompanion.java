/*
 * Returns the static CountryDtoSerializer.INSTANCE field rather than constructing a serializer per
 * call.
 */
package app.data.remote;

/* Provides the generated serializer for [CountryDto], attached to the model class. */
public final class CountryDtoCompanion {
  public final kotlinx.serialization.KSerializer serializer() {
    return CountryDtoSerializer.INSTANCE;
  }
}
