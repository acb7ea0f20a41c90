/*
 * serializer() hands out the shared DeviceRequestSerializer instance as a v6.a_2.
 */
package app.data.remote;

public final class DeviceRequestCompanion {
    public kotlinx.serialization.KSerializer serializer() {
        return DeviceRequestSerializer.INSTANCE;
    }
}
