/*
 * Carries suspended state for the static AccountViewModel.orderState; k saves the resumed value,
 * sets label's top bit and calls orderState again with the repository, null and itself.
 */
package app.gk.state;

public final class OrderStateContinuation extends S5.c_2 {
    public final AccountViewModel repository;
    public Object result;
    public int label;

    @Override
    public final Object k(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return AccountViewModel.orderState(this.repository, null, this);
    }

    public OrderStateContinuation(AccountViewModel repository, S5.c_2 continuation) {
        super(continuation);
        this.repository = repository;
    }
}
