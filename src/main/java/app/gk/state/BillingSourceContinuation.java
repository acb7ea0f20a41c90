/*
 * Carries suspended state for the static GkViewModel.billingSource, including an ApiClient
 * kept in request; k saves the resumed value, sets label's top bit and re-enters billingSource
 * with null and itself.
 */
package app.gk.state;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import app.data.ApiClient;

public final class BillingSourceContinuation extends ContinuationImpl {
    public final GkViewModel repository;
    public ApiClient request;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.loadBilling(null, this);
    }

    public BillingSourceContinuation(GkViewModel repository, Continuation continuation) {
        super(continuation);
        this.repository = repository;
    }
}
