/*
 * serializer() hands out the shared MileageRateDtoSerializer instance as a v6.a_2.
 */
package app.data.remote;

public final class MileageRateDtoCompanion {
    public v6.a_2 serializer() {
        return MileageRateDtoSerializer.INSTANCE;
    }
}
