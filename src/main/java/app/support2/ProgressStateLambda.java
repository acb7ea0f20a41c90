/*
 * Serves a SourcesViewModel in two ways, picked by kind. kind 0 returns captures from the
 * TicketState in uiState.f. Any other kind swaps the TicketState in state for a copy made by
 * TicketState.copy and returns M5.E_2.a.
 */
package app.support2;

public final class ProgressStateLambda implements a6.a_2 {
    public final int kind;
    public final SourcesViewModel owner;

    public ProgressStateLambda(SourcesViewModel owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        int id = this.kind;
        if (id == 0) {
            return ((TicketState) ((o6.j0_2) this.owner.uiState.f).getValue()).captures;
        }
        o6.j0_2 profileFlow = this.owner.state;
        Object value;
        TicketState ticketStateCopy;
        // Retries until the state update is applied atomically.
        do {
            value = profileFlow.getValue();
            TicketState it = (TicketState) value;
            // If i reports that state changed after getValue, the loop rereads the value and
            // rebuilds the copy, so concurrent updates are kept.
            ticketStateCopy = TicketState.copy(it, null, null, null, null, 0, null, false, false, false, 0, 2131887368, null, false, null, null, null, 260095);
        } while (!profileFlow.i(value, ticketStateCopy));
        return M5.E_2.a;
    }
}
