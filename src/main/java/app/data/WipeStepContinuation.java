/*
 * Stores resume state for ApiClient.restoreSession: the client, the value resumed with and a flag
 * word.
 */
package app.data;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class WipeStepContinuation extends ContinuationImpl {
    public final ApiClient wipeStep;
    public Object result;
    public int stateMask;

    public WipeStepContinuation(ApiClient wipeStep, ContinuationImpl completion) {
        super(completion);
        this.wipeStep = wipeStep;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the top bit, so 1 reads 0x80000001, then restoreSession is re-entered with this
        // object.
        stateMask |= Integer.MIN_VALUE;
        return wipeStep.restoreSession(this);
    }
}
