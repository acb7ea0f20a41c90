/*
 * serializer() hands out the shared RefreshRequestSerializer instance as a v6.a_2.
 */
package app.data.remote;

public final class OfferState {
    public kotlinx.serialization.KSerializer serializer() {
        return RefreshRequestSerializer.INSTANCE;
    }
}
