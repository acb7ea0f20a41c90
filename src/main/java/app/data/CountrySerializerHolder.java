/*
 * Returns the shared RuleSetStateSerializer.INSTANCE on each serializer() call.
 */
package app.data;

import kotlinx.serialization.KSerializer;

public final class CountrySerializerHolder {
    public final KSerializer serializer() {
        return RuleSetStateSerializer.INSTANCE;
    }
}
