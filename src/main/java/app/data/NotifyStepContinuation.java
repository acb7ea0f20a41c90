/*
 * Keeps resume state for ApiClient.getCountries: the client, the resumed value and a flag word.
 */
package app.data;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class NotifyStepContinuation extends ContinuationImpl {
    public final ApiClient notifyStep;
    public Object result;
    public int stateMask;

    public NotifyStepContinuation(ApiClient notifyStep, ContinuationImpl completion) {
        super(completion);
        this.notifyStep = notifyStep;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // ORs in Integer.MIN_VALUE, so 2 becomes 0x80000002, before getCountries is called again
        // with this object.
        stateMask |= Integer.MIN_VALUE;
        return notifyStep.getCountries(this);
    }
}
