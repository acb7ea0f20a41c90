/*
 * Draws one of two buttons through P.G0_2.e. kind 0 wires state.onConfirmResolve, and every other
 * kind wires state.onCancelResolve. Both build a modifier from e0.n_2.a, 48 and Float.NaN, and
 * build content from a CardLambda over the stored GkColors.
 */
package app.support2;

import app.ui.theme.GkColors;
import app.vehicles2.CardLambda;

public final class ResolveButtonLambda implements a6.e_2 {
    public final int kind;
    public final TicketSheetCallbacks state;
    public final GkColors callbacks;

    public ResolveButtonLambda(TicketSheetCallbacks state, GkColors callbacks, int kind) {
        this.kind = kind;
        this.state = state;
        this.callbacks = callbacks;
    }

    @Override
    public final Object invoke(Object value, Object changedBits) {
        int id = this.kind;
        if (id == 0) {
            S.o_2 composer = (S.o_2) value;
            // When the low two bits of changedBits equal 2 and composer.C() returns true, nothing
            // is built and only composer.S() runs. Any other bits, such as 0 or 3, always build
            // the button.
            if ((((Number) changedBits).intValue() & 3) != 2 || !composer.C()) {
                TicketSheetCallbacks ticketSheetCallbacks = this.state;
                // Only the confirm button adds the string "ticket_confirm_resolve" to its
                // modifier, through androidx.compose.ui.platform.a_2.a.
                e0.q_2 modifier = androidx.compose.ui.platform.a_2.a(androidx.compose.foundation.layout.c_2.g(e0.n_2.a, 48, Float.NaN), "ticket_confirm_resolve");
                GkColors gkColors = this.callbacks;
                // CardLambda gets 10 here and 11 in the cancel branch. Each content is wrapped by
                // a0.k_2.d with its own fixed key.
                a0.d_2 content = a0.k_2.d(-773261449, new CardLambda(gkColors, 10), composer);
                P.G0_2.e(ticketSheetCallbacks.onConfirmResolve, modifier, false, null, null, null, content, composer, 805306416);
            } else {
                composer.S();
            }
            M5.E_2 unit = M5.E_2.a;
            return unit;
        }
        S.o_2 composer2 = (S.o_2) value;
        if ((((Number) changedBits).intValue() & 3) != 2 || !composer2.C()) {
            TicketSheetCallbacks ticketSheetCallbacks2 = this.state;
            e0.q_2 modifier2 = androidx.compose.foundation.layout.c_2.g(e0.n_2.a, 48, Float.NaN);
            GkColors gkColors2 = this.callbacks;
            a0.d_2 content2 = a0.k_2.d(1548540469, new CardLambda(gkColors2, 11), composer2);
            P.G0_2.e(ticketSheetCallbacks2.onCancelResolve, modifier2, false, null, null, null, content2, composer2, 805306416);
        } else {
            composer2.S();
        }
        M5.E_2 unit2 = M5.E_2.a;
        return unit2;
    }
}
