/*
 * Resume state for PositionStore.readPosition. On resume it saves the result and calls
 * readPosition again with itself.
 */
package app.bubble;

public final class ResumeContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    /**
     * Holds the last value passed to k.
     */
    public Object result;
    public int label;
    public final PositionStore target;

    public ResumeContinuation(PositionStore positionStore, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.target = positionStore;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a resumed call.
        this.label |= Integer.MIN_VALUE;
        return this.target.readPosition(this);
    }
}
