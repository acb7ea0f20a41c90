/*
 * serializer() hands out the shared FeedbackDtoSerializer instance as a v6.a_2.
 */
package app.data.remote;

public final class FeedbackDtoCompanion {
    public kotlinx.serialization.KSerializer serializer() {
        return FeedbackDtoSerializer.INSTANCE;
    }
}
