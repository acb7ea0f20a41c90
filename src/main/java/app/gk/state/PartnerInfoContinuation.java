/*
 * Carries suspended state for the static GkViewModel.partnerInfo; k saves the resumed value,
 * sets label's top bit and re-enters partnerInfo with the repository and itself.
 */
package app.gk.state;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PartnerInfoContinuation extends ContinuationImpl {
    public final GkViewModel repository;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.clearLocalData(this);
    }

    public PartnerInfoContinuation(GkViewModel repository, Continuation continuation) {
        super(continuation);
        this.repository = repository;
    }
}
