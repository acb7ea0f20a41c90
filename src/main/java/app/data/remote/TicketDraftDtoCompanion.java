/*
 * serializer() hands out the shared TicketDraftDtoSerializer instance as a v6.a_2.
 */
package app.data.remote;

public final class TicketDraftDtoCompanion {
    public kotlinx.serialization.KSerializer serializer() {
        return TicketDraftDtoSerializer.INSTANCE;
    }
}
