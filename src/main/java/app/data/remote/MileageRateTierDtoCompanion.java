/*
 * serializer() hands out the shared MileageRateTierDtoSerializer instance as a v6.a_2.
 */
package app.data.remote;

public final class MileageRateTierDtoCompanion {
    public kotlinx.serialization.KSerializer serializer() {
        return MileageRateTierDtoSerializer.INSTANCE;
    }
}
