/*
 * No-argument action that calls onViewTicket with the stored id boxed as a Long, so a stored 7
 * becomes onViewTicket(7L).
 */
package app.support2;

public final class SupportCloseAction implements a6.a_2 {
    public final SupportScreenActions $callbacks;
    public final long $emitState;

    public SupportCloseAction(SupportScreenActions supportScreenActions, long j) {
        this.$callbacks = supportScreenActions;
        this.$emitState = j;
    }

    @Override
    public final Object invoke() {
        this.$callbacks.onViewTicket.invoke(Long.valueOf(this.$emitState));
        return M5.E_2.a;
    }
}
