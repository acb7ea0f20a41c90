/*
 * Returns the shared RuleSetStateSerializer.INSTANCE on each serializer() call.
 */
package app.data;

import v6.KSerializer;

public final class CountrySerializerHolder {
    public final KSerializer serializer() {
        return RuleSetStateSerializer.INSTANCE;
    }
}
