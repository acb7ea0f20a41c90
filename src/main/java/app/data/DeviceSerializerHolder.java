/*
 * Returns the shared ScheduleStateSerializer.INSTANCE from every serializer() call.
 */
package app.data;

import v6.KSerializer;

public final class DeviceSerializerHolder {
    public final KSerializer serializer() {
        return ScheduleStateSerializer.INSTANCE;
    }
}
