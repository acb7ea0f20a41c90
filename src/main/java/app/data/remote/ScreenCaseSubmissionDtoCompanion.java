/*
 * Returns the static ScreenCaseSubmissionDtoSerializer.INSTANCE field rather than constructing a
 * new serializer on each call.
 */
package app.data.remote;

/* Provides the generated serializer for [ScreenCaseSubmissionDto], attached to the model class. */
public final class ScreenCaseSubmissionDtoCompanion {
  public final kotlinx.serialization.KSerializer serializer() {
    return ScreenCaseSubmissionDtoSerializer.INSTANCE;
  }
}
