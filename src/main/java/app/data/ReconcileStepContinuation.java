/*
 * Stores resume state for ApiClient.updatePlatform: the client, the value resumed with and a flag
 * word.
 */
package app.data;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReconcileStepContinuation extends ContinuationImpl {
    public final ApiClient reconcileStep;
    public Object result;
    public int stateMask;

    public ReconcileStepContinuation(ApiClient reconcileStep, ContinuationImpl completion) {
        super(completion);
        this.reconcileStep = reconcileStep;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        stateMask |= Integer.MIN_VALUE;
        // With the top bit set, updatePlatform is re-entered with null, false and this object,
        // none of the first call's arguments.
        return reconcileStep.updatePlatform(null, false, this);
    }
}
