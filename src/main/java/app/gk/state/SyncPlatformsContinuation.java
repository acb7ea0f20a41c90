/*
 * Carries suspended state for GkViewModel.syncPlatforms; k records the resumed value in
 * result, sets label's top bit and re-enters syncPlatforms with null, false and itself.
 */
package app.gk.state;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import java.util.List;

public final class SyncPlatformsContinuation extends ContinuationImpl {
    public final GkViewModel repository;
    public Object result;
    public List listener;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.syncPlatforms(null, false, this);
    }

    public SyncPlatformsContinuation(GkViewModel repository, Continuation continuation) {
        super(continuation);
        this.repository = repository;
    }
}
