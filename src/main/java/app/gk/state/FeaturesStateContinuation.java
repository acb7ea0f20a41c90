/*
 * Carries suspended state for the static AccountViewModel.featuresState; k saves the resumed
 * value, sets label's top bit, calls featuresState and always returns COROUTINE_SUSPENDED,
 * ignoring that call's result.
 */
package app.gk.state;

public final class FeaturesStateContinuation extends S5.c_2 {
    public final AccountViewModel repository;
    public Object result;
    public int label;

    @Override
    public final Object k(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        AccountViewModel.featuresState(this.repository, this);
        return R5.a_2.COROUTINE_SUSPENDED;
    }

    public FeaturesStateContinuation(AccountViewModel repository, S5.c_2 continuation) {
        super(continuation);
        this.repository = repository;
    }
}
