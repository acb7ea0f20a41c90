/*
 * Receives values for a SourcesViewModel, and kind decides how each one is handled. A nonzero kind
 * treats the value as a SupportPush and triggers fetchResult. kind 0 treats it as a
 * TicketSheetState and writes it into the owner's TicketState.
 */
package app.support2;

import app.push.SupportPush;

public final class StateCollector implements o6.i_2 {
    public final int kind;
    public final SourcesViewModel owner;

    public StateCollector(SourcesViewModel owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object g(Object value, Q5.c_2 continuation) {
        int id = this.kind;
        if (id != 0) {
            SupportPush push = (SupportPush) value;
            Object fetchResult = this.owner.fetchResult(continuation);
            // A suspended fetch returns COROUTINE_SUSPENDED unchanged, and any finished result is
            // replaced by M5.E_2.a.
            return fetchResult == R5.a_2.COROUTINE_SUSPENDED ? fetchResult : M5.E_2.a;
        }
        TicketSheetState it = (TicketSheetState) value;
        o6.j0_2 profileFlow = this.owner.state;
        Object value2;
        TicketState ticketStateCopy;
        // Retries until the state update is applied atomically.
        do {
            value2 = profileFlow.getValue();
            TicketState it2 = (TicketState) value2;
            // The received TicketSheetState goes in as the last value argument of copy. The loop
            // retries with a fresh read whenever i returns false.
            ticketStateCopy = TicketState.copy(it2, null, null, null, null, 0, null, false, false, false, 0, null, null, false, null, null, it, 98303);
        } while (!profileFlow.i(value2, ticketStateCopy));
        return M5.E_2.a;
    }
}
