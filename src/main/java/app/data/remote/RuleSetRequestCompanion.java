/*
 * serializer() hands out the shared RuleSetRequestSerializer instance as a v6.a_2.
 */
package app.data.remote;

public final class RuleSetRequestCompanion {
    public v6.a_2 serializer() {
        return RuleSetRequestSerializer.INSTANCE;
    }
}
