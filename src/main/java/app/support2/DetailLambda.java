/*
 * Replays a TicketComponents call for a stored TicketSheetState and TicketComposerCallbacks. kind 0
 * draws TranscriptToggle (transcriptField), and any other kind draws SendButton (sendButton).
 */
package app.support2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DetailLambda implements Function2 {
    public final int kind;
    public final TicketSheetState $state;
    public final TicketComposerCallbacks $callbacks;
    public final int $$changed;

    public DetailLambda(TicketSheetState state, TicketComposerCallbacks callbacks, int changed, int kind) {
        this.kind = kind;
        this.$state = state;
        this.$callbacks = callbacks;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object value, Object changedBits) {
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) value;
                ((Integer) changedBits).getClass();
                // This lambda keeps its changed value and sets bit 0 before updateChangedFlags, so
                // 4 becomes 5; the same rule holds in the sendButton branch.
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                TicketComponentsKt.TranscriptToggle(this.$state, this.$callbacks, composer, changedFlags);
                Unit unit = Unit.INSTANCE;
                return unit;
            }
            default: {
                Composer composer2 = (Composer) value;
                ((Integer) changedBits).getClass();
                int changedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                TicketComponentsKt.SendButton(this.$state, this.$callbacks, composer2, changedFlags2);
                Unit unit2 = Unit.INSTANCE;
                return unit2;
            }
        }
    }
}
