/*
 * Carries suspended state for the static GkViewModel.refreshAccounts, keeping an ApiClient,
 * an Iterator and a Country in fields that outlive each suspension; k saves the resumed value,
 * sets label's top bit and re-enters refreshAccounts with null and itself.
 */
package app.gk.state;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import app.data.ApiClient;
import app.offers.Country;
import java.util.Iterator;

public final class RefreshAccountsContinuation extends ContinuationImpl {
    public final GkViewModel repository;
    public ApiClient request;
    public Iterator iterator;
    public Country session;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.refreshAccounts(null, this);
    }

    public RefreshAccountsContinuation(GkViewModel repository, Continuation continuation) {
        super(continuation);
        this.repository = repository;
    }
}
