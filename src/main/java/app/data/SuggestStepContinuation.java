/*
 * Stores resume state for ApiClient.submitRequest: the client, the value resumed with and a flag
 * word.
 */
package app.data;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuggestStepContinuation extends ContinuationImpl {
    public final ApiClient suggestStep;
    public Object result;
    public int stateMask;

    public SuggestStepContinuation(ApiClient suggestStep, ContinuationImpl completion) {
        super(completion);
        this.suggestStep = suggestStep;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        stateMask |= Integer.MIN_VALUE;
        // Once the top bit is on, submitRequest receives three nulls and then this object.
        return suggestStep.submitRequest(null, null, null, this);
    }
}
