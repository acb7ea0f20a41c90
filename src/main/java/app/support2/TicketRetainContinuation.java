/*
 * Holds one suspended refreshState call on a ComposeViewModel. k stores the resumed result, flags
 * labelBits, and calls refreshState again with this same object, returning whatever it returns.
 */
package app.support2;

public final class TicketRetainContinuation extends S5.c_2 {
    public Object first;
    public Object second;
    public Object result;
    public int labelBits;
    public final ComposeViewModel owner;

    public TicketRetainContinuation(ComposeViewModel owner, S5.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object k(Object result) {
        this.result = result;
        // Marks the call as a resumption.
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.refreshState(this);
    }
}
