/*
 * serializer() hands out the shared NotifyRestoredRequestSerializer instance as a v6.a_2.
 */
package app.data.remote;

public final class NotifyRestoredRequestCompanion {
    public kotlinx.serialization.KSerializer serializer() {
        return NotifyRestoredRequestSerializer.INSTANCE;
    }
}
