/*
 * Keeps resume state for ApiClient.updateName: the client, the resumed value and a flag word.
 */
package app.data;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LimitStepContinuation extends ContinuationImpl {
    public final ApiClient limitStep;
    public Object result;
    public int stateMask;

    public LimitStepContinuation(ApiClient limitStep, ContinuationImpl completion) {
        super(completion);
        this.limitStep = limitStep;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        stateMask |= Integer.MIN_VALUE;
        // With the top bit set, updateName is re-entered with null and this object.
        return limitStep.updateName(null, this);
    }
}
