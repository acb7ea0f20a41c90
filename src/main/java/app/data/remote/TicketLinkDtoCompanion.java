/*
 * serializer() hands out the shared TicketLinkDtoSerializer instance as a v6.a_2.
 */
package app.data.remote;

public final class TicketLinkDtoCompanion {
    public v6.a_2 serializer() {
        return TicketLinkDtoSerializer.INSTANCE;
    }
}
