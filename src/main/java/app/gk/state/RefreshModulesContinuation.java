/*
 * Carries suspended state for the static GkViewModel.refreshModules, including a Country kept
 * in session; k saves the resumed value, sets label's top bit and re-enters refreshModules with
 * null and itself.
 */
package app.gk.state;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import app.offers.Country;

public final class RefreshModulesContinuation extends ContinuationImpl {
    public final GkViewModel repository;
    public Country session;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.refreshModules(null, this);
    }

    public RefreshModulesContinuation(GkViewModel repository, Continuation continuation) {
        super(continuation);
        this.repository = repository;
    }
}
