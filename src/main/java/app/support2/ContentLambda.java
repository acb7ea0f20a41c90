/*
 * Replays a SupportHomeScreens call for a stored SupportConfigDto and SupportScreenCallbacks,
 * choosing which part to draw by kind.
 */
package app.support2;

import app.data.remote.SupportConfigDto;
import app.schedule.ui.SupportHomeScreens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ContentLambda implements Function2 {
    public final int kind;
    public final SupportConfigDto state;
    public final SupportScreenCallbacks callbacks;

    public ContentLambda(SupportConfigDto state, SupportScreenCallbacks callbacks, int changed, int kind) {
        this.kind = kind;
        this.state = state;
        this.callbacks = callbacks;
    }

    @Override
    public final Object invoke(Object value, Object changedBits) {
        int id = this.kind;
        Composer $composer = (Composer) value;
        ((Integer) changedBits).getClass();
        // kind 0 draws statusCard (assistantAndTicketSections), and any other value draws teamCard.
        // Both pass the constant 1 through updateChangedFlags, because the constructor's changed
        // argument is not stored.
        switch (id) {
            case 0: {
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                SupportHomeScreens.INSTANCE.statusCard(this.state, this.callbacks, $composer, changedFlags);
                Unit unit = Unit.INSTANCE;
                return unit;
            }
            default: {
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                SupportHomeScreens.INSTANCE.teamCard(this.state, this.callbacks, $composer, changedFlags);
                Unit unit = Unit.INSTANCE;
                return unit;
            }
        }
    }
}
