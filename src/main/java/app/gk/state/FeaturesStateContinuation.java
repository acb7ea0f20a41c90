/*
 * Carries suspended state for the static GkViewModel.featuresState; k saves the resumed
 * value, sets label's top bit, calls featuresState and returns that call's result.
 */
package app.gk.state;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FeaturesStateContinuation extends ContinuationImpl {
    public final GkViewModel repository;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.loadFeatures(null, this);
    }

    public FeaturesStateContinuation(GkViewModel repository, Continuation continuation) {
        super(continuation);
        this.repository = repository;
    }
}
