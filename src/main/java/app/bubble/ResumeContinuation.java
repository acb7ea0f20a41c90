/*
 * Resume state for PositionStore.readPosition. On resume it saves the result and calls
 * readPosition again with itself.
 */
package app.bubble;

public final class ResumeContinuation extends S5.c_2 {
    /**
     * Holds the last value passed to k.
     */
    public Object result;
    public int label;
    public final PositionStore target;

    public ResumeContinuation(PositionStore positionStore, S5.c_2 completion) {
        super(completion);
        this.target = positionStore;
    }

    @Override
    public final Object k(Object result) {
        this.result = result;
        // The sign bit marks a resumed call.
        this.label |= Integer.MIN_VALUE;
        return this.target.readPosition(this);
    }
}
