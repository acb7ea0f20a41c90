/*
 * serializer() hands out the shared RatingRequestSerializer instance as a v6.a_2.
 */
package app.data.remote;

public final class RatingRequestCompanion {
    public v6.a_2 serializer() {
        return RatingRequestSerializer.INSTANCE;
    }
}
