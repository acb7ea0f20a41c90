/*
 * serializer() hands out the shared CreateTicketRequestSerializer instance as a v6.a_2.
 */
package app.data.remote;

public final class CreateTicketRequestCompanion {
    public kotlinx.serialization.KSerializer serializer() {
        return CreateTicketRequestSerializer.INSTANCE;
    }
}
