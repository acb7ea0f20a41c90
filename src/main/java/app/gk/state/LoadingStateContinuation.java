/*
 * Carries suspended state for the static AccountViewModel.loadingState; k saves the resumed value,
 * sets label's top bit and re-enters loadingState with only the repository and itself.
 */
package app.gk.state;

public final class LoadingStateContinuation extends S5.c_2 {
    public final AccountViewModel repository;
    public Object result;
    public int label;

    @Override
    public final Object k(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return AccountViewModel.loadingState(this.repository, this);
    }

    public LoadingStateContinuation(AccountViewModel repository, S5.c_2 continuation) {
        super(continuation);
        this.repository = repository;
    }
}
