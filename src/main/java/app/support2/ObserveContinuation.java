/*
 * Resumes a suspended SourcesViewModel.clearTimestamp call. k records the result, sets the sign
 * bit of labelBits, and hands this object back to clearTimestamp, returning its result.
 */
package app.support2;

public final class ObserveContinuation extends S5.c_2 {
    public Object result;
    public int labelBits;
    public final SourcesViewModel owner;

    public ObserveContinuation(SourcesViewModel owner, S5.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object k(Object result) {
        this.result = result;
        // Marks the call as a resumption.
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.clearTimestamp(this);
    }
}
