/*
 * serializer() hands out the shared SuggestedRuleSetDtoSerializer instance as a v6.a_2.
 */
package app.data.remote;

public final class SuggestedRuleSetDtoCompanion {
    public kotlinx.serialization.KSerializer serializer() {
        return SuggestedRuleSetDtoSerializer.INSTANCE;
    }
}
