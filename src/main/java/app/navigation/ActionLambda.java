/*
 * A two-argument callback that renders OfferFormScreen with the view model, offer state, click
 * action, route and stage captured at construction.
 */
package app.navigation;

import app.gk.state.GkViewModel;
import app.schedule.ui.AppNavigationKt;

import kotlin.Unit;

public final class ActionLambda implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final kotlin.jvm.functions.Function0 onClick;
    public final kotlinx.coroutines.flow.Flow scope;
    public final int stage;
    public final GkViewModel viewModel;
    public final String route;

    /**
     * i2 is stored as stage and i3 as kind, which picks the switch branch.
     */
    public ActionLambda(GkViewModel gkViewModel, kotlinx.coroutines.flow.Flow offerState, kotlin.jvm.functions.Function0 action, String str, int i, int i2, int i3) {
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
                // The first argument must be a Composer and the second a non-null Integer, or the
                // cast or getClass() throws; the Integer's value is otherwise ignored.
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                // The | 0 leaves updateChangedFlags(1) unchanged, so that value is passed as it is.
                int i = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1) | 0;
                String str = this.route;
                AppNavigationKt.OfferFormScreen(this.viewModel, this.scope, this.onClick, str, composer, i, this.stage);
                return Unit.INSTANCE;
            default:
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                int i2 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1) | 0;
                String str2 = this.route;
                AppNavigationKt.OfferFormScreen(this.viewModel, this.scope, this.onClick, str2, composer2, i2, this.stage);
                return Unit.INSTANCE;
        }
    }
}
