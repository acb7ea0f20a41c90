/*
 * serializer() hands out the shared TelemetryEventSerializer instance as a v6.a_2.
 */
package app.data.remote;

public final class TelemetryEventCompanion {
    public kotlinx.serialization.KSerializer serializer() {
        return TelemetryEventSerializer.INSTANCE;
    }
}
