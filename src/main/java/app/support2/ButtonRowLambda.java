/*
 * Replays a TicketScreens.transcript call for a stored TicketState and TicketSheetCallbacks.
 * Whatever changed value was given at construction, invoke always passes the constant 1 through
 * S.b_2.z.
 */
package app.support2;

import app.schedule.ui.TicketScreens;

public final class ButtonRowLambda implements a6.e_2 {
    public final int kind;
    public final TicketState viewModel;
    public final TicketSheetCallbacks callbacks;

    public ButtonRowLambda(TicketState viewModel, TicketSheetCallbacks callbacks, int changed, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.callbacks = callbacks;
    }

    @Override
    public final Object invoke(Object value, Object changedBits) {
        int id = this.kind;
        S.o_2 $composer = (S.o_2) value;
        ((Integer) changedBits).getClass();
        // Both kind branches make the same call, so kind does not change what is drawn.
        // changedBits serves only for its cast and null check.
        switch (id) {
            case 0: {
                int changedFlags = S.b_2.z(1);
                TicketScreens.transcript(this.viewModel, this.callbacks, $composer, changedFlags);
                M5.E_2 unit = M5.E_2.a;
                return unit;
            }
            default: {
                int changedFlags = S.b_2.z(1);
                TicketScreens.transcript(this.viewModel, this.callbacks, $composer, changedFlags);
                M5.E_2 unit = M5.E_2.a;
                return unit;
            }
        }
    }
}
