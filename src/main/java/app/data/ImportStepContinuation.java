/*
 * Keeps resume state for ApiClient.setPlatforms: the client, the resumed value and a flag word.
 */
package app.data;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ImportStepContinuation extends ContinuationImpl {
    public final ApiClient importStep;
    public Object result;
    public int stateMask;

    public ImportStepContinuation(ApiClient importStep, ContinuationImpl completion) {
        super(completion);
        this.importStep = importStep;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        stateMask |= Integer.MIN_VALUE;
        // After the top bit is set, setPlatforms gets null for its first argument and this object.
        return importStep.setPlatforms(null, this);
    }
}
