/*
 * Carries suspended state for AccountViewModel.pushRules; k records the resumed value, sets
 * label's top bit and re-enters pushRules with null and itself.
 */
package app.gk.state;

import app.data.remote.ApiException;

public final class PushRulesContinuation extends S5.c_2 {
    public final AccountViewModel repository;
    public Object result;
    public Object state;
    public int label;

    @Override
    public final Object k(Object obj) throws ApiException.HttpException {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.pushRules(null, this);
    }

    public PushRulesContinuation(AccountViewModel repository, S5.c_2 continuation) {
        super(continuation);
        this.repository = repository;
    }
}
