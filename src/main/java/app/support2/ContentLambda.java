/*
 * Replays a SupportHomeScreens call for a stored SupportConfigDto and SupportScreenCallbacks,
 * choosing which part to draw by kind.
 */
package app.support2;

import app.data.remote.SupportConfigDto;
import app.schedule.ui.SupportHomeScreens;

public final class ContentLambda implements a6.e_2 {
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
        S.o_2 $composer = (S.o_2) value;
        ((Integer) changedBits).getClass();
        // kind 0 draws assistantAndTicketSections, and any other value draws teamCard. Both pass
        // the constant 1 through S.b_2.z, because the constructor's changed argument is not
        // stored.
        switch (id) {
            case 0: {
                int changedFlags = S.b_2.z(1);
                SupportHomeScreens.assistantAndTicketSections(this.state, this.callbacks, $composer, changedFlags);
                M5.E_2 unit = M5.E_2.a;
                return unit;
            }
            default: {
                int changedFlags = S.b_2.z(1);
                SupportHomeScreens.teamCard(this.state, this.callbacks, $composer, changedFlags);
                M5.E_2 unit = M5.E_2.a;
                return unit;
            }
        }
    }
}
