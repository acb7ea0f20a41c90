/*
 * Holds resume state for ApiClient.updateSettings: the client, the last resumed value and a flag
 * word.
 */
package app.data;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class QuotaStepContinuation extends ContinuationImpl {
    public final ApiClient quotaStep;
    public Object result;
    public int stateMask;

    public QuotaStepContinuation(ApiClient quotaStep, ContinuationImpl completion) {
        super(completion);
        this.quotaStep = quotaStep;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        stateMask |= Integer.MIN_VALUE;
        // After the top bit is set, updateSettings gets null first and this object second.
        return quotaStep.updateSettings(null, this);
    }
}
