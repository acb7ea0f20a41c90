/*
 * Replays a TicketComponents call for a stored TicketSheetState and SupportScreenCallbacks. kind 0
 * draws transcriptField, and any other kind draws sendButton.
 */
package app.support2;

public final class DetailLambda implements a6.e_2 {
    public final int kind;
    public final TicketSheetState $state;
    public final SupportScreenCallbacks $callbacks;
    public final int $$changed;

    public DetailLambda(TicketSheetState state, SupportScreenCallbacks callbacks, int changed, int kind) {
        this.kind = kind;
        this.$state = state;
        this.$callbacks = callbacks;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object value, Object changedBits) {
        switch (this.kind) {
            case 0: {
                S.o_2 composer = (S.o_2) value;
                ((Integer) changedBits).getClass();
                // This lambda keeps its changed value and sets bit 0 before S.b_2.z, so 4 becomes
                // 5; the same rule holds in the sendButton branch.
                int changedFlags = S.b_2.z(this.$$changed | 1);
                TicketComponents.transcriptField(this.$state, this.$callbacks, composer, changedFlags);
                M5.E_2 unit = M5.E_2.a;
                return unit;
            }
            default: {
                S.o_2 composer2 = (S.o_2) value;
                ((Integer) changedBits).getClass();
                int changedFlags2 = S.b_2.z(this.$$changed | 1);
                TicketComponents.sendButton(this.$state, this.$callbacks, composer2, changedFlags2);
                M5.E_2 unit2 = M5.E_2.a;
                return unit2;
            }
        }
    }
}
