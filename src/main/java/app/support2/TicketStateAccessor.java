/*
 * Serves a ComposeViewModel in two ways, picked by kind. kind 0 reads captures from the ChatState
 * held in stateHolder.f. Any other kind replaces the ChatState in stateFlow with a copy and
 * returns M5.E_2.a.
 */
package app.support2;

public final class TicketStateAccessor implements a6.a_2 {
    public final int kind;
    public final ComposeViewModel owner;

    public TicketStateAccessor(ComposeViewModel owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        int id = this.kind;
        if (id == 0) {
            return ((ChatState) ((o6.j0_2) this.owner.stateHolder.f).getValue()).captures;
        }
        o6.j0_2 profileFlow = this.owner.stateFlow;
        Object value;
        ChatState chatState;
        // Retries until the state update is applied atomically.
        do {
            value = profileFlow.getValue();
            ChatState it = (ChatState) value;
            // Each time i returns false, the copy is rebuilt from the freshest value, so a change
            // made between getValue and i is kept.
            chatState = ChatState.copy(it, null, null, null, false, null, false, 0, false, null, 2131887368, null, false, null, null, null, 130047);
        } while (!profileFlow.i(value, chatState));
        return M5.E_2.a;
    }
}
