/*
 * Carries suspended state for the static AccountViewModel.refreshModules, including a Country kept
 * in session; k saves the resumed value, sets label's top bit and re-enters refreshModules with
 * null and itself.
 */
package app.gk.state;

import app.offers.Country;

public final class RefreshModulesContinuation extends S5.c_2 {
    public final AccountViewModel repository;
    public Country session;
    public Object result;
    public int label;

    @Override
    public final Object k(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return AccountViewModel.refreshModules(this.repository, null, this);
    }

    public RefreshModulesContinuation(AccountViewModel repository, S5.c_2 continuation) {
        super(continuation);
        this.repository = repository;
    }
}
