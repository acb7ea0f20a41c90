/*
 * Carries suspended state for AccountViewModel.syncPlatforms; k records the resumed value in
 * result, sets label's top bit and re-enters syncPlatforms with null, false and itself.
 */
package app.gk.state;

public final class SyncPlatformsContinuation extends S5.c_2 {
    public final AccountViewModel repository;
    public Object result;
    public W.c_2 listener;
    public int label;

    @Override
    public final Object k(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.syncPlatforms(null, false, this);
    }

    public SyncPlatformsContinuation(AccountViewModel repository, Q5.c_2 continuation) {
        super(continuation);
        this.repository = repository;
    }
}
