/*
 * Stores resume state for ApiClient.submitEntry: the client, the value resumed with and a flag
 * word.
 */
package app.data;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ScanStepContinuation extends ContinuationImpl {
    public final ApiClient scanStep;
    public Object result;
    public int stateMask;

    public ScanStepContinuation(ApiClient scanStep, ContinuationImpl completion) {
        super(completion);
        this.scanStep = scanStep;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        stateMask |= Integer.MIN_VALUE;
        // After the top bit is set, submitEntry receives four nulls followed by this object.
        return scanStep.submitEntry(null, null, null, null, this);
    }
}
