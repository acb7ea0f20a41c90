/*
 * Keeps resume state for ApiClient.getPlatforms: the client, the resumed value and a flag word.
 */
package app.data;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PurgeStepContinuation extends ContinuationImpl {
    public final ApiClient purgeStep;
    public Object result;
    public int stateMask;

    public PurgeStepContinuation(ApiClient purgeStep, ContinuationImpl completion) {
        super(completion);
        this.purgeStep = purgeStep;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The top bit is set, then getPlatforms is re-entered with this object as its
        // continuation.
        stateMask |= Integer.MIN_VALUE;
        return purgeStep.getPlatforms(this);
    }
}
