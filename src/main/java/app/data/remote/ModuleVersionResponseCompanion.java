/*
 * serializer() hands out the shared ModuleVersionResponseSerializer instance as a v6.a_2.
 */
package app.data.remote;

public final class ModuleVersionResponseCompanion {
    public kotlinx.serialization.KSerializer serializer() {
        return ModuleVersionResponseSerializer.INSTANCE;
    }
}
