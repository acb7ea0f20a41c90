/*
 * Returns the shared EntitlementStateSerializer.INSTANCE on each serializer() call.
 */
package app.data;

import kotlinx.serialization.KSerializer;

public final class TripSerializerHolder {
    public final KSerializer serializer() {
        return EntitlementStateSerializer.INSTANCE;
    }
}
