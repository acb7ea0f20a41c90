/*
 * Replays TicketComponents.actions for a stored TicketSheetState and SupportScreenCallbacks.
 */
package app.support2;

public final class ActionLambda implements a6.e_2 {
    public final int kind;
    public final TicketSheetState state;
    public final SupportScreenCallbacks callbacks;

    public ActionLambda(TicketSheetState state, SupportScreenCallbacks callbacks, int changed, int kind) {
        this.kind = kind;
        this.state = state;
        this.callbacks = callbacks;
    }

    @Override
    public final Object invoke(Object value, Object changedBits) {
        int id = this.kind;
        S.o_2 $composer = (S.o_2) value;
        ((Integer) changedBits).getClass();
        // kind 0 and any other kind make the identical call with 1 passed through S.b_2.z, so kind
        // never changes the result. The constructor's changed argument is not stored.
        switch (id) {
            case 0: {
                int changedFlags = S.b_2.z(1);
                TicketComponents.actions(this.state, this.callbacks, $composer, changedFlags);
                M5.E_2 unit = M5.E_2.a;
                return unit;
            }
            default: {
                int changedFlags = S.b_2.z(1);
                TicketComponents.actions(this.state, this.callbacks, $composer, changedFlags);
                M5.E_2 unit = M5.E_2.a;
                return unit;
            }
        }
    }
}
