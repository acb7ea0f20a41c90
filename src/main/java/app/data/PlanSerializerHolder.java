/*
 * Returns the shared PolicyStateSerializer.INSTANCE on every serializer() call.
 */
package app.data;

import kotlinx.serialization.KSerializer;

public final class PlanSerializerHolder {
    public final KSerializer serializer() {
        return PolicyStateSerializer.INSTANCE;
    }
}
