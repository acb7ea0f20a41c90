/*
 * Stores resume state for ApiClient.getCountryVotes: the client, a Country slot named kind, the
 * resumed value and a flag word.
 */
package app.data;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.offers.Country;

public final class KindStepContinuation extends ContinuationImpl {
    public final ApiClient rules;

    public Country kind;
    public Object result;
    public int stateMask;

    public KindStepContinuation(ApiClient rules, ContinuationImpl completion) {
        super(completion);
        this.rules = rules;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        stateMask |= Integer.MIN_VALUE;
        // After the top bit is set, getCountryVotes gets null, false and this object.
        return rules.getCountryVotes(null, false, this);
    }
}
