/*
 * Carries suspended state for RuleSyncStep.uploadRules; invokeSuspend stores the resumed value in result, sets
 * label's top bit without touching its low bits, and re-enters uploadRules with itself.
 */
package app.gk.state;

import app.constraints.RuleSyncStep;

public final class UploadRulesContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final RuleSyncStep source;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.source.uploadRules(this);
    }

    public UploadRulesContinuation(RuleSyncStep ruleSyncStep, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.source = ruleSyncStep;
    }
}
