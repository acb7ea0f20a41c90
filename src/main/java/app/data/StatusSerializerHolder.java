/*
 * Returns ZoneStateSerializer.INSTANCE, the same object on each call.
 */
package app.data;

import kotlinx.serialization.KSerializer;

public final class StatusSerializerHolder {
    public final KSerializer serializer() {
        return ZoneStateSerializer.INSTANCE;
    }
}
