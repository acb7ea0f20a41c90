/*
 * serializer() hands out the shared RuleSetResponseSerializer instance as a v6.a_2.
 */
package app.data.remote;

public final class RuleSetResponseCompanion {
    public kotlinx.serialization.KSerializer serializer() {
        return RuleSetResponseSerializer.INSTANCE;
    }
}
