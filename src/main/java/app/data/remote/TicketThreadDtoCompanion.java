/*
 * serializer() hands out the shared TicketThreadDtoSerializer instance as a v6.a_2.
 */
package app.data.remote;

public final class TicketThreadDtoCompanion {
    public kotlinx.serialization.KSerializer serializer() {
        return TicketThreadDtoSerializer.INSTANCE;
    }
}
