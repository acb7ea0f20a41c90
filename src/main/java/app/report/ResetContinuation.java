/*
 * Holds the paused state of ScreenCasePolicies.loadPolicies, namely the step label, a Mutex
 * kept across the pause and the resume result. A resume calls loadPolicies again with this object.
 */
package app.report;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlinx.coroutines.sync.Mutex;

public final class ResetContinuation extends ContinuationImpl {
    public Mutex field;
    public int label;
    public final ScreenCasePolicies owner;
    public Object value;

    public ResetContinuation(ScreenCasePolicies screenCasePolicies, Continuation continuation) {
        super(continuation);
        this.owner = screenCasePolicies;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        // Only the sign bit changes; the step number stays in the low bits.
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadPolicies(this);
    }
}
