/*
 * Holds the paused state of ScreenCasePolicyCache.loadPolicies, namely the step label and the last
 * result; owner is kept so that a resume re-enters loadPolicies with this same object.
 */
package app.report;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class ReportStepContinuation extends ContinuationImpl {
    public int label;
    public final ScreenCasePolicyCache owner;
    public Object result;

    public ReportStepContinuation(ScreenCasePolicyCache screenCasePolicyCache, Continuation continuation) {
        super(continuation);
        this.owner = screenCasePolicyCache;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit and keeps the step number in the low bits, so the two stay apart.
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadPolicies(this);
    }
}
