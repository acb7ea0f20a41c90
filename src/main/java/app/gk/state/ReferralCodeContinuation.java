/*
 * Carries suspended state for the static AccountViewModel.referralCode; k saves the resumed value,
 * sets label's top bit and calls referralCode again with the repository, null and itself.
 */
package app.gk.state;

public final class ReferralCodeContinuation extends S5.c_2 {
    public final AccountViewModel repository;
    public Object result;
    public int label;

    @Override
    public final Object k(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return AccountViewModel.referralCode(this.repository, null, this);
    }

    public ReferralCodeContinuation(AccountViewModel repository, S5.c_2 continuation) {
        super(continuation);
        this.repository = repository;
    }
}
