/*
 * Carries suspended state for the static AccountViewModel.refreshAccounts, keeping an ApiClient,
 * an Iterator and a Country in fields that outlive each suspension; k saves the resumed value,
 * sets label's top bit and re-enters refreshAccounts with null and itself.
 */
package app.gk.state;

import app.data.ApiClient;
import app.offers.Country;
import java.util.Iterator;

public final class RefreshAccountsContinuation extends S5.c_2 {
    public final AccountViewModel repository;
    public ApiClient request;
    public Iterator iterator;
    public Country session;
    public Object result;
    public int label;

    @Override
    public final Object k(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return AccountViewModel.refreshAccounts(this.repository, null, this);
    }

    public RefreshAccountsContinuation(AccountViewModel repository, S5.c_2 continuation) {
        super(continuation);
        this.repository = repository;
    }
}
