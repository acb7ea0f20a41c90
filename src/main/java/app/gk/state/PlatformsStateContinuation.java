/*
 * Carries suspended state for the static GkViewModel.platformsState, including an
 * GkViewModel kept in snapshot; k saves the resumed value, sets label's top bit and re-enters
 * platformsState with null and itself.
 */
package app.gk.state;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PlatformsStateContinuation extends ContinuationImpl {
    public final GkViewModel repository;
    public Object result;
    public GkViewModel snapshot;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.loadPlatforms(null, this);
    }

    public PlatformsStateContinuation(GkViewModel repository, Continuation continuation) {
        super(continuation);
        this.repository = repository;
    }
}
