/*
 * Holds resume state for ApiClient.registerAccount: the client, the last resumed value and a flag
 * word.
 */
package app.data;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RestoreStepContinuation extends ContinuationImpl {
    public final ApiClient restoreStep;
    public Object result;
    public int stateMask;

    public RestoreStepContinuation(ApiClient restoreStep, ContinuationImpl completion) {
        super(completion);
        this.restoreStep = restoreStep;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        stateMask |= Integer.MIN_VALUE;
        // With the top bit set, registerAccount is called with six nulls and this object, so no
        // earlier argument is passed again.
        return restoreStep.registerAccount(null, null, null, null, null, null, this);
    }
}
