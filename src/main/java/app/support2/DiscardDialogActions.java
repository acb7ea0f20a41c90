/*
 * Draws one of two buttons for a ticket discard dialog, chosen by kind. Kind 0 wires
 * state.onCreateTicket with the "ticket_sheet_discard_confirm" identifier, and any other kind
 * wires state.onSeeAllConversations with "ticket_sheet_discard_keep". Both build their label from
 * CardLambda with the stored colors, using variant 7 or 8.
 */
package app.support2;

import app.ui.theme.AppColors;
import app.vehicles2.CardLambda;

public final class DiscardDialogActions implements a6.e_2 {
    public final int kind;
    /**
     * Despite its name this holds colors; it only feeds CardLambda.
     */
    public final AppColors callbacks;
    /**
     * Despite its name this supplies the click callbacks.
     */
    public final SupportScreenCallbacks state;

    public DiscardDialogActions(SupportScreenCallbacks supportScreenCallbacks, AppColors appColors, int i) {
        this.kind = i;
        this.state = supportScreenCallbacks;
        this.callbacks = appColors;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        S.o_2 composer = (S.o_2) obj;
        switch (this.kind) {
            case 0:
                // Drawing is replaced by composer.S() only when the low two bits of the second
                // argument equal 2 and composer.C() returns true. For example, a value of 6 has
                // low bits 2 and may take that path, while 7 has low bits 3 and always draws.
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.C()) {
                    e0.q_2 a = androidx.compose.ui.platform.a_2.a(androidx.compose.foundation.layout.c_2.g(e0.n_2.a, 48, Float.NaN), "ticket_sheet_discard_confirm");
                    AppColors colors = this.callbacks;
                    P.G0_2.e(this.state.onCreateTicket, a, false, null, null, null, a0.k_2.d(-1095005357, new CardLambda(colors, 7), composer), composer, 805306416);
                } else {
                    composer.S();
                }
                return M5.E_2.a;
            default:
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.C()) {
                    e0.q_2 a2 = androidx.compose.ui.platform.a_2.a(androidx.compose.foundation.layout.c_2.g(e0.n_2.a, 48, Float.NaN), "ticket_sheet_discard_keep");
                    AppColors colors2 = this.callbacks;
                    P.G0_2.e(this.state.onSeeAllConversations, a2, false, null, null, null, a0.k_2.d(1357486225, new CardLambda(colors2, 8), composer), composer, 805306416);
                } else {
                    composer.S();
                }
                return M5.E_2.a;
        }
    }
}
