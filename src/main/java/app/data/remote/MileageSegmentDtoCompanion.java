/*
 * serializer() hands out the shared MileageSegmentDtoSerializer instance as a v6.a_2.
 */
package app.data.remote;

public final class MileageSegmentDtoCompanion {
    public v6.a_2 serializer() {
        return MileageSegmentDtoSerializer.INSTANCE;
    }
}
