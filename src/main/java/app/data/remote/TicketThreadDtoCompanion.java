/*
 * serializer() hands out the shared TicketThreadDtoSerializer instance as a v6.a_2.
 */
package app.data.remote;

public final class TicketThreadDtoCompanion {
    public v6.a_2 serializer() {
        return TicketThreadDtoSerializer.INSTANCE;
    }
}
