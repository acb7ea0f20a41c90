/*
 * Returns the static LastMessageDtoSerializer.INSTANCE field rather than constructing a serializer
 * per call.
 */
package app.data.remote;

/* Provides the generated serializer for [LastMessageDto], attached to the model class. */
public final class LastMessageDtoCompanion {
  public final kotlinx.serialization.KSerializer serializer() {
    return LastMessageDtoSerializer.INSTANCE;
  }
}
