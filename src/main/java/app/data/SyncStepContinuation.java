/*
 * Resume state for ApiClient.fetchCountry: the client, the resumed value and a flag word.
 */
package app.data;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncStepContinuation extends ContinuationImpl {
    public final ApiClient syncStep;
    public Object result;
    public int stateMask;

    public SyncStepContinuation(ApiClient syncStep, ContinuationImpl completion) {
        super(completion);
        this.syncStep = syncStep;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        stateMask |= Integer.MIN_VALUE;
        // After the top bit is set, fetchCountry gets null for its first argument plus this
        // object.
        return syncStep.fetchCountry(null, this);
    }
}
