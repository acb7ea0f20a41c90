/*
 * Holds resume state for ApiClient.setPlatformVote: the client, a Country slot named
 * verdictAction, the last resumed value and a flag word.
 */
package app.data;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.offers.Country;

public final class VerdictStepContinuation extends ContinuationImpl {
    public final ApiClient verdicts;

    public Country verdictAction;
    public Object result;
    public int stateMask;

    public VerdictStepContinuation(ApiClient verdicts, ContinuationImpl completion) {
        super(completion);
        this.verdicts = verdicts;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        stateMask |= Integer.MIN_VALUE;
        // Once the top bit is on, setPlatformVote is called with null, null, false and this
        // object, none of them the first call's inputs.
        return verdicts.setPlatformVote(null, null, false, this);
    }
}
