/*
 * A two-argument callback that, by kind, renders one screen with the captured navigator and view
 * model: AuthNavHost for 0, TicketListScreen for 1, ResolveScreen for 2 and ChatScreen for every
 * other value.
 */
package app.navigation;

import app.gk.state.GkViewModel;
import app.schedule.ui.AppNavigationKt;
import app.support2.SupportScreens;

import kotlin.Unit;

import androidx.navigation.NavHostController;

public final class StepActionLambda implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final NavHostController navigator;
    public final GkViewModel viewModel;

    /**
     * i2 is stored as kind, which fixes the screen for the whole life of this instance.
     */
    public StepActionLambda(NavHostController navController, GkViewModel gkViewModel, int i, int i2) {
        this.kind = i2;
        this.navigator = navController;
        this.viewModel = gkViewModel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        NavHostController linkContext = this.navigator;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        GkViewModel gkViewModel = this.viewModel;
        ((Integer) obj2).getClass();
        // The Integer cast runs before the switch, so a null or non-Integer second argument throws
        // for every kind before any screen is called.
        switch (i) {
            case 0:
                int z = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1) | 0;
                AppNavigationKt.AuthNavHost(linkContext, gkViewModel, composer, z);
                return Unit.INSTANCE;
            case 1:
                int z2 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1) | 0;
                SupportScreens.TicketListScreen(linkContext, gkViewModel, composer, z2);
                return Unit.INSTANCE;
            case 2:
                int z3 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1) | 0;
                SupportScreens.ResolveScreen(linkContext, gkViewModel, composer, z3);
                return Unit.INSTANCE;
            // Negative values and anything above 2 land here.
            default:
                int z4 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1) | 0;
                SupportScreens.ChatScreen(linkContext, gkViewModel, composer, z4);
                return Unit.INSTANCE;
        }
    }
}
