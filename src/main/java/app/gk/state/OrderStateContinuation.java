/*
 * Carries suspended state for the static GkViewModel.orderState; k saves the resumed value,
 * sets label's top bit and calls orderState again with the repository, null and itself.
 */
package app.gk.state;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class OrderStateContinuation extends ContinuationImpl {
    public final GkViewModel repository;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.loadOrders(null, this);
    }

    public OrderStateContinuation(GkViewModel repository, Continuation continuation) {
        super(continuation);
        this.repository = repository;
    }
}
