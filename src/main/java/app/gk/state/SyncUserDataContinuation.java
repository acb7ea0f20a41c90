/*
 * Carries suspended state for the static AccountViewModel.syncUserData, including an AuthToken
 * kept in entry; k saves the resumed value, sets label's top bit and re-enters syncUserData with
 * the repository and itself.
 */
package app.gk.state;

import auth.AuthToken;

public final class SyncUserDataContinuation extends S5.c_2 {
    public AuthToken entry;
    public final AccountViewModel repository;
    public Object result;
    public int label;

    @Override
    public final Object k(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return AccountViewModel.syncUserData(this.repository, this);
    }

    public SyncUserDataContinuation(AccountViewModel repository, S5.c_2 continuation) {
        super(continuation);
        this.repository = repository;
    }
}
