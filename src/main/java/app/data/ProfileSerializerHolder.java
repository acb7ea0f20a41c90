/*
 * Hands out ProfileSerializer.INSTANCE; each call returns that same shared object.
 */
package app.data;

import v6.KSerializer;

public final class ProfileSerializerHolder {
    public final KSerializer serializer() {
        return ProfileSerializer.INSTANCE;
    }
}
