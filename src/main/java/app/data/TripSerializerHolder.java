/*
 * Returns the shared EntitlementStateSerializer.INSTANCE on each serializer() call.
 */
package app.data;

import v6.KSerializer;

public final class TripSerializerHolder {
    public final KSerializer serializer() {
        return EntitlementStateSerializer.INSTANCE;
    }
}
