/*
 * Resumes RuleSyncStep.execute. k keeps the result, sets the sign bit of labelBits, and calls
 * execute again with null as its first argument and this object, returning its result.
 */
package app.support2;

import app.constraints.RuleSyncStep;

public final class RetryContinuation extends S5.c_2 {
    public Object result;
    public int labelBits;
    public final RuleSyncStep owner;

    public RetryContinuation(RuleSyncStep owner, Q5.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object k(Object result) {
        this.result = result;
        // Marks the call as a resumption.
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.execute(null, this);
    }
}
