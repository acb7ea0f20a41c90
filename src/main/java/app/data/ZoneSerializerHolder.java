/*
 * Returns the shared ManualOverrideSerializer.INSTANCE from every serializer() call.
 */
package app.data;

import kotlinx.serialization.KSerializer;

public final class ZoneSerializerHolder {
    public final KSerializer serializer() {
        return ManualOverrideSerializer.INSTANCE;
    }
}
