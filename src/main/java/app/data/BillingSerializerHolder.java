/*
 * Returns the shared ProfileStateSerializer.INSTANCE from every serializer() call.
 */
package app.data;

import kotlinx.serialization.KSerializer;

public final class BillingSerializerHolder {
    public final KSerializer serializer() {
        return ProfileStateSerializer.INSTANCE;
    }
}
