/*
 * serializer() hands out the shared RemoteModelSerializer instance as a v6.a_2.
 */
package app.data.remote;

public final class RemoteModelCompanion {
    public kotlinx.serialization.KSerializer serializer() {
        return RemoteModelSerializer.INSTANCE;
    }
}
