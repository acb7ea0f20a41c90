/*
 * Hands out ProfileStateSerializer.INSTANCE; each call returns that same shared object.
 */
package app.data;

import kotlinx.serialization.KSerializer;

public final class ProfileSerializerHolder {
    public final KSerializer serializer() {
        return ProfileStateSerializer.INSTANCE;
    }
}
