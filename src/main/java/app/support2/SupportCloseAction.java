/*
 * No-argument action that calls onViewTicket with the stored id boxed as a Long, so a stored 7
 * becomes onViewTicket(7L).
 */
package app.support2;

public final class SupportCloseAction implements kotlin.jvm.functions.Function0 {
    public final SupportScreenActions $callbacks;
    public final long $emitState;

    public SupportCloseAction(SupportScreenActions supportScreenActions, long j) {
        this.$callbacks = supportScreenActions;
        this.$emitState = j;
    }

    @Override
    public final Object invoke() {
        this.$callbacks.getOnViewTicket().invoke(Long.valueOf(this.$emitState));
        return kotlin.Unit.INSTANCE;
    }
}
