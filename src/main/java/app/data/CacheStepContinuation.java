/*
 * Holds resume state for ApiClient.startCheckout: the client, the last resumed value and a flag
 * word.
 */
package app.data;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CacheStepContinuation extends ContinuationImpl {
    public final ApiClient cacheStep;
    public Object result;
    public int stateMask;

    public CacheStepContinuation(ApiClient cacheStep, ContinuationImpl completion) {
        super(completion);
        this.cacheStep = cacheStep;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        stateMask |= Integer.MIN_VALUE;
        // With the top bit set, startCheckout is re-entered with null for both leading arguments
        // and this object.
        return cacheStep.startCheckout(null, null, this);
    }
}
