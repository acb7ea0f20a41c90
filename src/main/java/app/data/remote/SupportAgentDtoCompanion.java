/*
 * serializer() hands out the shared SupportAgentDtoSerializer instance as a v6.a_2.
 */
package app.data.remote;

public final class SupportAgentDtoCompanion {
    public kotlinx.serialization.KSerializer serializer() {
        return SupportAgentDtoSerializer.INSTANCE;
    }
}
