/*
 * Returns the static SavedCountSerializer.INSTANCE field rather than constructing a serializer per
 * call.
 */
package app.data.remote;

/* Provides the generated serializer for [SavedCountDto], attached to the model class. */
public final class SavedCountDtoCompanion {
  public final kotlinx.serialization.KSerializer serializer() {
    return SavedCountSerializer.INSTANCE;
  }
}
