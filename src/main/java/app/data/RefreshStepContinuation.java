/*
 * Stores resume state for ApiClient.refresh: the client, the value resumed with and a flag word.
 */
package app.data;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RefreshStepContinuation extends ContinuationImpl {
    public final ApiClient refreshStep;
    public Object result;
    public int stateMask;

    public RefreshStepContinuation(ApiClient refreshStep, ContinuationImpl completion) {
        super(completion);
        this.refreshStep = refreshStep;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The top bit is set before refresh is re-entered, this object serving as its
        // continuation.
        stateMask |= Integer.MIN_VALUE;
        return refreshStep.refresh(this);
    }
}
