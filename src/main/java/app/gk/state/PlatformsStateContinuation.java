/*
 * Carries suspended state for the static AccountViewModel.platformsState, including an
 * AccountViewModel kept in snapshot; k saves the resumed value, sets label's top bit and re-enters
 * platformsState with null and itself.
 */
package app.gk.state;

public final class PlatformsStateContinuation extends S5.c_2 {
    public final AccountViewModel repository;
    public Object result;
    public AccountViewModel snapshot;
    public int label;

    @Override
    public final Object k(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return AccountViewModel.platformsState(this.repository, null, this);
    }

    public PlatformsStateContinuation(AccountViewModel repository, S5.c_2 continuation) {
        super(continuation);
        this.repository = repository;
    }
}
