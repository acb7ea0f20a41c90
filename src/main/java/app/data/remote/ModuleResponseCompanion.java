/*
 * serializer() hands out the shared ModuleResponseSerializer instance as a v6.a_2.
 */
package app.data.remote;

public final class ModuleResponseCompanion {
    public v6.a_2 serializer() {
        return ModuleResponseSerializer.INSTANCE;
    }
}
