/*
 * Resumes RuleSyncStep.execute. invokeSuspend keeps the result, sets the sign bit of labelBits, and calls
 * execute again with null as its first argument and this object, returning its result.
 */
package app.support2;

import app.constraints.RuleSyncStep;

public final class RetryContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int labelBits;
    public final RuleSyncStep owner;

    public RetryContinuation(RuleSyncStep owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks the call as a resumption.
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.execute(null, this);
    }
}
