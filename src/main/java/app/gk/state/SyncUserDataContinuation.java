/*
 * Carries suspended state for the static GkViewModel.syncUserData, including an AuthToken
 * kept in entry; k saves the resumed value, sets label's top bit and re-enters syncUserData with
 * the repository and itself.
 */
package app.gk.state;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import app.auth.ui.AuthToken;

public final class SyncUserDataContinuation extends ContinuationImpl {
    public AuthToken entry;
    public final GkViewModel repository;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.syncUserData(this);
    }

    public SyncUserDataContinuation(GkViewModel repository, Continuation continuation) {
        super(continuation);
        this.repository = repository;
    }
}
