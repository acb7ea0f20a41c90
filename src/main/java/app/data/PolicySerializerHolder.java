/*
 * Returns the single shared AccountSerializer.INSTANCE on every serializer() call.
 */
package app.data;

import kotlinx.serialization.KSerializer;

public final class PolicySerializerHolder {
    public final KSerializer serializer() {
        return AccountSerializer.INSTANCE;
    }
}
