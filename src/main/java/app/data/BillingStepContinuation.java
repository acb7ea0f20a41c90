/*
 * Stores resume state for ApiClient.openBillingPortal: the client, the last resumed value and a
 * flag word.
 */
package app.data;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class BillingStepContinuation extends ContinuationImpl {
    public final ApiClient billingStep;
    public Object result;
    public int stateMask;

    public BillingStepContinuation(ApiClient billingStep, ContinuationImpl completion) {
        super(completion);
        this.billingStep = billingStep;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks the top bit of stateMask, then calls openBillingPortal again with this object as
        // its continuation.
        stateMask |= Integer.MIN_VALUE;
        return billingStep.openBillingPortal(this);
    }
}
