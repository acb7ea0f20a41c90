/*
 * Resume state for RuleSyncStep.fetch. On resume it records the result and calls fetch again with
 * itself, passing null as the first argument.
 */
package app.bubble;

import app.constraints.RuleSyncStep;

public final class FetchContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int labelBits;
    public final RuleSyncStep owner;

    public FetchContinuation(RuleSyncStep ruleSyncStep, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = ruleSyncStep;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a resumed call.
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.fetch(null, this);
    }
}
