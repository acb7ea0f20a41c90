/*
 * serializer() hands out the shared FaqEntryDtoSerializer instance as a v6.a_2.
 */
package app.data.remote;

public final class ModuleList {
    public v6.a_2 serializer() {
        return FaqEntryDtoSerializer.INSTANCE;
    }
}
