/*
 * Carries suspended state for GkViewModel.pushRules; k records the resumed value, sets
 * label's top bit and re-enters pushRules with null and itself.
 */
package app.gk.state;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PushRulesContinuation extends ContinuationImpl {
    public final GkViewModel repository;
    public Object result;
    public Object state;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.pushRules(null, this);
    }

    public PushRulesContinuation(GkViewModel repository, Continuation continuation) {
        super(continuation);
        this.repository = repository;
    }
}
