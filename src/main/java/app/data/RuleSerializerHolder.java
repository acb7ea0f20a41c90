/*
 * Every serializer() call returns the shared AppStateSerializer.INSTANCE singleton.
 */
package app.data;

import kotlinx.serialization.KSerializer;

public final class RuleSerializerHolder {
    public final KSerializer serializer() {
        return AppStateSerializer.INSTANCE;
    }
}
