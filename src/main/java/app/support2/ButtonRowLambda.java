/*
 * Replays a TicketScreens.transcript call for a stored TicketState and TicketSheetCallbacks.
 * Whatever changed value was given at construction, invoke always passes the constant 1 through
 * S.b_2.z.
 */
package app.support2;

import app.schedule.ui.TicketScreens;

public final class ButtonRowLambda implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final TicketState viewModel;
    public final TicketScreenActions callbacks;

    public ButtonRowLambda(TicketState viewModel, TicketScreenActions callbacks, int changed, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.callbacks = callbacks;
    }

    @Override
    public final Object invoke(Object value, Object changedBits) {
        int id = this.kind;
        androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) value;
        ((Integer) changedBits).getClass();
        // Both kind branches make the same call, so kind does not change what is drawn.
        // changedBits serves only for its cast and null check.
        switch (id) {
            case 0: {
                int changedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                TicketScreens.INSTANCE.transcript(this.viewModel, this.callbacks, $composer, changedFlags);
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                return unit;
            }
            default: {
                int changedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                TicketScreens.INSTANCE.transcript(this.viewModel, this.callbacks, $composer, changedFlags);
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                return unit;
            }
        }
    }
}
