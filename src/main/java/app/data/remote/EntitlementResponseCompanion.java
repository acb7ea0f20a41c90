/*
 * serializer() hands out the shared EntitlementResponseSerializer instance as a v6.a_2.
 */
package app.data.remote;

public final class EntitlementResponseCompanion {
    public kotlinx.serialization.KSerializer serializer() {
        return EntitlementResponseSerializer.INSTANCE;
    }
}
