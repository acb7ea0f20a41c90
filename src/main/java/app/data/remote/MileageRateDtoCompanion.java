/*
 * serializer() hands out the shared MileageRateDtoSerializer instance as a v6.a_2.
 */
package app.data.remote;

public final class MileageRateDtoCompanion {
    public kotlinx.serialization.KSerializer serializer() {
        return MileageRateDtoSerializer.INSTANCE;
    }
}
