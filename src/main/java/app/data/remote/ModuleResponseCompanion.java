/*
 * serializer() hands out the shared ModuleResponseSerializer instance as a v6.a_2.
 */
package app.data.remote;

public final class ModuleResponseCompanion {
    public kotlinx.serialization.KSerializer serializer() {
        return ModuleResponseSerializer.INSTANCE;
    }
}
