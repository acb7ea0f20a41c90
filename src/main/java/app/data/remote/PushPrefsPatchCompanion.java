/*
 * serializer() hands out the shared PushPrefsPatchSerializer instance as a v6.a_2.
 */
package app.data.remote;

public final class PushPrefsPatchCompanion {
    public kotlinx.serialization.KSerializer serializer() {
        return PushPrefsPatchSerializer.INSTANCE;
    }
}
