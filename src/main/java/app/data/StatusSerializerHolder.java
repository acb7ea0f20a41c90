/*
 * Returns ZoneStateSerializer.INSTANCE, the same object on each call.
 */
package app.data;

import v6.KSerializer;

public final class StatusSerializerHolder {
    public final KSerializer serializer() {
        return ZoneStateSerializer.INSTANCE;
    }
}
