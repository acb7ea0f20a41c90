/*
 * Returns the shared ManualOverrideStateSerializer.INSTANCE from every serializer() call.
 */
package app.data;

import v6.KSerializer;

public final class ZoneSerializerHolder {
    public final KSerializer serializer() {
        return ManualOverrideStateSerializer.INSTANCE;
    }
}
