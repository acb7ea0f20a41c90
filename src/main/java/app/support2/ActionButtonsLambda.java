/*
 * Replays one of three TicketScreens calls for a stored SupportTicketDto and TicketSheetCallbacks,
 * chosen by kind. Each branch returns M5.E_2.a after the call.
 */
package app.support2;

import app.data.remote.SupportTicketDto;
import app.schedule.ui.TicketScreens;

public final class ActionButtonsLambda implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final SupportTicketDto state;
    public final TicketScreenActions callbacks;
    public final int changed;

    public ActionButtonsLambda(SupportTicketDto state, TicketScreenActions callbacks, int changed, int kind) {
        this.kind = kind;
        this.state = state;
        this.callbacks = callbacks;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object value, Object changedBits) {
        int id = this.kind;
        androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) value;
        ((Integer) changedBits).intValue();
        // kind 0 draws header and 1 draws closedFooter; any other value, such as 2 or -1, falls to
        // resolvedFooter. changedBits is used only for its cast to Integer.
        switch (id) {
            case 0: {
                // Every branch sets bit 0 on the stored changed before S.b_2.z sees it, so 6 turns
                // into 7.
                int changedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                TicketScreens.INSTANCE.header(this.state, this.callbacks, $composer, changedFlags);
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                return unit;
            }
            case 1: {
                int changedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                TicketScreens.INSTANCE.closedFooter(this.state, this.callbacks, $composer, changedFlags);
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                return unit;
            }
            default: {
                int changedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                TicketScreens.INSTANCE.resolvedFooter(this.state, this.callbacks, $composer, changedFlags);
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                return unit;
            }
        }
    }
}
