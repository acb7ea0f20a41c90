/*
 * Holds resume state for ApiClient.listCountryEntries: the client, the last resumed value and a
 * flag word.
 */
package app.data;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class JobStepContinuation extends ContinuationImpl {
    public final ApiClient jobStep;
    public Object result;
    public int stateMask;

    public JobStepContinuation(ApiClient jobStep, ContinuationImpl completion) {
        super(completion);
        this.jobStep = jobStep;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        stateMask |= Integer.MIN_VALUE;
        // Once the top bit is on, listCountryEntries is called with null first and this object
        // second.
        return jobStep.listCountryEntries(null, this);
    }
}
