/*
 * serializer() hands out the shared RatingRequestSerializer instance as a v6.a_2.
 */
package app.data.remote;

public final class RatingRequestCompanion {
    public kotlinx.serialization.KSerializer serializer() {
        return RatingRequestSerializer.INSTANCE;
    }
}
