/*
 * Keeps resume state for ApiClient.signUp: the client, the resumed value and a flag word.
 */
package app.data;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ValidateStepContinuation extends ContinuationImpl {
    public final ApiClient validateStep;
    public Object result;
    public int stateMask;

    public ValidateStepContinuation(ApiClient validateStep, ContinuationImpl completion) {
        super(completion);
        this.validateStep = validateStep;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        stateMask |= Integer.MIN_VALUE;
        // After the top bit is set, signUp receives three nulls followed by this object.
        return validateStep.signUp(null, null, null, this);
    }
}
