/*
 * Carries suspended state for the static AccountViewModel.billingSource, including an ApiClient
 * kept in request; k saves the resumed value, sets label's top bit and re-enters billingSource
 * with null and itself.
 */
package app.gk.state;

import app.data.ApiClient;

public final class BillingSourceContinuation extends S5.c_2 {
    public final AccountViewModel repository;
    public ApiClient request;
    public Object result;
    public int label;

    @Override
    public final Object k(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return AccountViewModel.billingSource(this.repository, null, this);
    }

    public BillingSourceContinuation(AccountViewModel repository, S5.c_2 continuation) {
        super(continuation);
        this.repository = repository;
    }
}
