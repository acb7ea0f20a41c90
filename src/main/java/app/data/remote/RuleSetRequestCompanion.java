/*
 * serializer() hands out the shared RuleSetRequestSerializer instance as a v6.a_2.
 */
package app.data.remote;

public final class RuleSetRequestCompanion {
    public kotlinx.serialization.KSerializer serializer() {
        return RuleSetRequestSerializer.INSTANCE;
    }
}
