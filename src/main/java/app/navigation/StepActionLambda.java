/*
 * A two-argument callback that, by kind, renders one screen with the captured navigator and view
 * model: AuthNavHost for 0, TicketListScreen for 1, ResolveScreen for 2 and ChatScreen for every
 * other value.
 */
package app.navigation;

import app.gk.state.GkViewModel;
import app.schedule.ui.AppNavigationKt;
import app.support2.SupportScreens;

import M5.E_2;

import Z1.z_2;

public final class StepActionLambda implements a6.e_2 {
    public final int kind;
    public final z_2 navigator;
    public final GkViewModel viewModel;

    /**
     * i2 is stored as kind, which fixes the screen for the whole life of this instance.
     */
    public StepActionLambda(z_2 navController, GkViewModel gkViewModel, int i, int i2) {
        this.kind = i2;
        this.navigator = navController;
        this.viewModel = gkViewModel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        z_2 linkContext = this.navigator;
        S.o_2 composer = (S.o_2) obj;
        GkViewModel gkViewModel = this.viewModel;
        ((Integer) obj2).getClass();
        // The Integer cast runs before the switch, so a null or non-Integer second argument throws
        // for every kind before any screen is called.
        switch (i) {
            case 0:
                int z = S.b_2.z(1) | 0;
                AppNavigationKt.AuthNavHost(linkContext, gkViewModel, composer, z);
                return E_2.a;
            case 1:
                int z2 = S.b_2.z(1) | 0;
                SupportScreens.TicketListScreen(linkContext, gkViewModel, composer, z2);
                return E_2.a;
            case 2:
                int z3 = S.b_2.z(1) | 0;
                SupportScreens.ResolveScreen(linkContext, gkViewModel, composer, z3);
                return E_2.a;
            // Negative values and anything above 2 land here.
            default:
                int z4 = S.b_2.z(1) | 0;
                SupportScreens.ChatScreen(linkContext, gkViewModel, composer, z4);
                return E_2.a;
        }
    }
}
