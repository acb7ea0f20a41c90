/*
 * serializer() hands out the shared FaqEntryDtoSerializer instance as a v6.a_2.
 */
package app.data.remote;

public final class ModuleList {
    public kotlinx.serialization.KSerializer serializer() {
        return FaqEntryDtoSerializer.INSTANCE;
    }
}
