/*
 * Holds the paused state of ScreenCasePolicies.getModulesWithPolicies, namely the step label, a
 * Collection of modules kept across the pause and the resume result. A resume calls that method
 * again with null and this object.
 */
package app.report;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.Collection;

public final class ItemsContinuation extends ContinuationImpl {
    public int label;
    public Collection modules;
    public final ScreenCasePolicies owner;
    public Object value;

    public ItemsContinuation(ScreenCasePolicies screenCasePolicies, Continuation continuation) {
        super(continuation);
        this.owner = screenCasePolicies;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        // Sets the sign bit as a flag, with the step number left in the lower bits.
        this.label |= Integer.MIN_VALUE;
        return this.owner.getModulesWithPolicies(null, this);
    }
}
