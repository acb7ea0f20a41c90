/*
 * Returns the static SupportPrefsPatchSerializer.INSTANCE field rather than constructing a new
 * serializer per call.
 */
package app.data.remote;

/* Provides the generated serializer for [SupportPrefsPatch], attached to the model class. */
public final class SupportPrefsPatchCompanion {
  public final kotlinx.serialization.KSerializer serializer() {
    return SupportPrefsPatchSerializer.INSTANCE;
  }
}
