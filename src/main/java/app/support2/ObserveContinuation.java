/*
 * Resumes a suspended SourcesViewModel.clearTimestamp call. k records the result, sets the sign
 * bit of labelBits, and hands this object back to clearTimestamp, returning its result.
 */
package app.support2;

public final class ObserveContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int labelBits;
    public final SourcesViewModel owner;

    public ObserveContinuation(SourcesViewModel owner, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks the call as a resumption.
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.clearTimestamp(this);
    }
}
