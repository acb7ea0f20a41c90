/*
 * Stores resume state for ApiClient.getReferralStats: the client, the value resumed with and a
 * flag word.
 */
package app.data;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ExportStepContinuation extends ContinuationImpl {
    public final ApiClient exportStep;
    public Object result;
    public int stateMask;

    public ExportStepContinuation(ApiClient exportStep, ContinuationImpl completion) {
        super(completion);
        this.exportStep = exportStep;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks the top bit, so 0 becomes 0x80000000, before calling getReferralStats again with
        // this object.
        stateMask |= Integer.MIN_VALUE;
        return exportStep.getReferralStats(this);
    }
}
