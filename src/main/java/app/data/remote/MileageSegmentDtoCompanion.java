/*
 * serializer() hands out the shared MileageSegmentDtoSerializer instance as a v6.a_2.
 */
package app.data.remote;

public final class MileageSegmentDtoCompanion {
    public kotlinx.serialization.KSerializer serializer() {
        return MileageSegmentDtoSerializer.INSTANCE;
    }
}
