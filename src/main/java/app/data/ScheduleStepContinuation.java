/*
 * Holds resume state for ApiClient.signIn: the client, the last resumed value and a flag word.
 */
package app.data;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ScheduleStepContinuation extends ContinuationImpl {
    public final ApiClient scheduleStep;
    public Object result;
    public int stateMask;

    public ScheduleStepContinuation(ApiClient scheduleStep, ContinuationImpl completion) {
        super(completion);
        this.scheduleStep = scheduleStep;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        stateMask |= Integer.MIN_VALUE;
        // Once the top bit is on, signIn is called with null for both leading arguments plus this
        // object.
        return scheduleStep.signIn(null, null, this);
    }
}
