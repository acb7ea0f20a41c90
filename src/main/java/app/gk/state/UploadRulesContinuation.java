/*
 * Carries suspended state for RuleSyncStep.uploadRules; k stores the resumed value in result, sets
 * label's top bit without touching its low bits, and re-enters uploadRules with itself.
 */
package app.gk.state;

import app.constraints.RuleSyncStep;

public final class UploadRulesContinuation extends S5.c_2 {
    public Object result;
    public int label;
    public final RuleSyncStep source;

    @Override
    public final Object k(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.source.uploadRules(this);
    }

    public UploadRulesContinuation(RuleSyncStep ruleSyncStep, Q5.c_2 continuation) {
        super(continuation);
        this.source = ruleSyncStep;
    }
}
