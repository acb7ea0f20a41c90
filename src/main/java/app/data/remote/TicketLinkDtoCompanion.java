/*
 * serializer() hands out the shared TicketLinkDtoSerializer instance as a v6.a_2.
 */
package app.data.remote;

public final class TicketLinkDtoCompanion {
    public kotlinx.serialization.KSerializer serializer() {
        return TicketLinkDtoSerializer.INSTANCE;
    }
}
