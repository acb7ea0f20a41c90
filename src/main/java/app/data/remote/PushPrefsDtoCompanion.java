/*
 * serializer() hands out the shared CaptureKey instance as a v6.a_2.
 */
package app.data.remote;

public final class PushPrefsDtoCompanion {
    public kotlinx.serialization.KSerializer serializer() {
        return PushPrefsDtoSerializer.INSTANCE;
    }
}
