/*
 * serializer() hands out the shared DaySlotCountDtoSerializer instance as a v6.a_2.
 */
package app.data.remote;

public final class DaySlotCountDtoCompanion {
    public kotlinx.serialization.KSerializer serializer() {
        return DaySlotCountDtoSerializer.INSTANCE;
    }
}
