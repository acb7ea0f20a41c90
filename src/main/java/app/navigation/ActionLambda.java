/*
 * A two-argument callback that renders OfferFormScreen with the view model, offer state, click
 * action, route and stage captured at construction.
 */
package app.navigation;

import app.gk.state.GkViewModel;
import app.schedule.ui.AppNavigationKt;

import M5.E_2;

public final class ActionLambda implements a6.e_2 {
    public final int kind;
    public final a6.a_2 onClick;
    public final o6.h_2 scope;
    public final int stage;
    public final GkViewModel viewModel;
    public final String route;

    /**
     * i2 is stored as stage and i3 as kind, which picks the switch branch.
     */
    public ActionLambda(GkViewModel gkViewModel, o6.h_2 offerState, a6.a_2 action, String str, int i, int i2, int i3) {
        this.kind = i3;
        this.viewModel = gkViewModel;
        this.scope = offerState;
        this.onClick = action;
        this.route = str;
        this.stage = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Every kind value, including values other than 0, reaches the same OfferFormScreen call
        // with the same arguments.
        switch (this.kind) {
            case 0:
                // The first argument must be an S.o_2 and the second a non-null Integer, or the
                // cast or getClass() throws; the Integer's value is otherwise ignored.
                S.o_2 composer = (S.o_2) obj;
                ((Integer) obj2).getClass();
                // The | 0 leaves S.b_2.z(1) unchanged, so that value is passed as it is.
                int i = S.b_2.z(1) | 0;
                String str = this.route;
                AppNavigationKt.OfferFormScreen(this.viewModel, this.scope, this.onClick, str, composer, i, this.stage);
                return E_2.a;
            default:
                S.o_2 composer2 = (S.o_2) obj;
                ((Integer) obj2).getClass();
                int i2 = S.b_2.z(1) | 0;
                String str2 = this.route;
                AppNavigationKt.OfferFormScreen(this.viewModel, this.scope, this.onClick, str2, composer2, i2, this.stage);
                return E_2.a;
        }
    }
}
