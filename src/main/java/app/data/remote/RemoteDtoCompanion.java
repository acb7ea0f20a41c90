/*
 * serializer() hands out the shared RemoteDtoSerializer instance as a v6.a_2.
 */
package app.data.remote;

public final class RemoteDtoCompanion {
    public kotlinx.serialization.KSerializer serializer() {
        return RemoteDtoSerializer.INSTANCE;
    }
}
