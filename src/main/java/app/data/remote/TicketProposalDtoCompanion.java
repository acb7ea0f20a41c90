/*
 * serializer() hands out the shared TicketProposalDtoSerializer instance as a v6.a_2.
 */
package app.data.remote;

public final class TicketProposalDtoCompanion {
    public kotlinx.serialization.KSerializer serializer() {
        return TicketProposalDtoSerializer.INSTANCE;
    }
}
