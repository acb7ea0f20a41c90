/*
 * Holds one suspended refreshState call on a ComposeViewModel. k stores the resumed result, flags
 * labelBits, and calls refreshState again with this same object, returning whatever it returns.
 */
package app.support2;

public final class TicketRetainContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object first;
    public Object second;
    public Object result;
    public int labelBits;
    public final ComposeViewModel owner;

    public TicketRetainContinuation(ComposeViewModel owner, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks the call as a resumption.
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.refreshState(this);
    }
}
