/*
 * Returns the static SupportPrefsDtoSerializer.INSTANCE field rather than constructing a
 * serializer per call.
 */
package app.data.remote;

/* Provides the generated serializer for [SupportPrefsDto], attached to the model class. */
public final class SupportPrefsDtoCompanion {
  public final kotlinx.serialization.KSerializer serializer() {
    return SupportPrefsDtoSerializer.INSTANCE;
  }
}
