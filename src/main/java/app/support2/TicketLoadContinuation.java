/*
 * Holds one suspended fetchConversation call. k keeps the resumed result, sets the sign bit of
 * labelBits, and reenters the static ComposeViewModel.fetchConversation with owner and this
 * object, passing its return straight back.
 */
package app.support2;

public final class TicketLoadContinuation extends S5.c_2 {
    public Object first;
    public Object second;
    public Object result;
    public int labelBits;
    public final ComposeViewModel owner;

    public TicketLoadContinuation(ComposeViewModel owner, S5.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object k(Object result) {
        this.result = result;
        // Marks the call as a resumption.
        this.labelBits |= Integer.MIN_VALUE;
        return ComposeViewModel.fetchConversation(this.owner, this);
    }
}
