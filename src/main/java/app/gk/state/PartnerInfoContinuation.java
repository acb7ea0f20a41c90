/*
 * Carries suspended state for the static AccountViewModel.partnerInfo; k saves the resumed value,
 * sets label's top bit and re-enters partnerInfo with the repository and itself.
 */
package app.gk.state;

public final class PartnerInfoContinuation extends S5.c_2 {
    public final AccountViewModel repository;
    public Object result;
    public int label;

    @Override
    public final Object k(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return AccountViewModel.partnerInfo(this.repository, this);
    }

    public PartnerInfoContinuation(AccountViewModel repository, S5.c_2 continuation) {
        super(continuation);
        this.repository = repository;
    }
}
