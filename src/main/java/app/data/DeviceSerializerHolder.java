/*
 * Returns the shared ScheduleStateSerializer.INSTANCE from every serializer() call.
 */
package app.data;

import kotlinx.serialization.KSerializer;

public final class DeviceSerializerHolder {
    public final KSerializer serializer() {
        return ScheduleStateSerializer.INSTANCE;
    }
}
