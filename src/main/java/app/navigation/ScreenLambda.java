/*
 * A two-argument callback with three branches: kind 1 renders FeedbackScreen with a cached
 * DismissalReadContinuation, and kind 0 and every other value render SuggestionCardScreen,
 * differing only in one b_2.l argument (12 against 16).
 */
package app.navigation;

import app.gk.state.GkViewModel;
import app.schedule.ui.AppNavigationKt;
import app.schedule.ui.FeedbackDto;

import M5.E_2;

import Z1.z_2;

public final class ScreenLambda implements a6.e_2 {
    public final z_2 navigator;
    public final int kind;
    public final GkViewModel viewModel;

    public ScreenLambda(GkViewModel gkViewModel, z_2 linkContext, int i) {
        this.kind = i;
        this.viewModel = gkViewModel;
        this.navigator = linkContext;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        a6.c_2 callback;
        switch (this.kind) {
            case 0:
                S.o_2 composer = (S.o_2) obj;
                // The low two bits of the second argument are tested. A value of 2 (from 6, for
                // example) lets composer.C() choose the composer.S() branch, and 0, 1 or 3 always
                // call the screen.
                if ((((Number) obj2).intValue() & 3) == 2 && composer.C()) {
                    composer.S();
                } else {
                    e0.q_2 b = androidx.compose.foundation.layout.b_2.l(e0.n_2.a, 0.0f, 0.0f, 0.0f, 12, 7);
                    AppNavigationKt.SuggestionCardScreen(this.viewModel, this.navigator, b, composer, 384);
                }
                return E_2.a;
            case 1:
                S.o_2 composer2 = (S.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer2.C()) {
                    composer2.S();
                } else {
                    // Y and the later q(false) bracket the caching steps, so keep them paired when
                    // this block changes.
                    composer2.Y(5004770);
                    z_2 linkContext = this.navigator;
                    boolean j = composer2.j(linkContext);
                    Object M = composer2.M();
                    // The object from M() is reused unless j reports a change for the navigator or
                    // the slot holds the S.k_2.a marker. In that case a new
                    // DismissalReadContinuation with kind 2 is built and stored through j0.
                    if (j || M == S.k_2.a) {
                        M = new DismissalReadContinuation(linkContext, 2);
                        composer2.j0(M);
                    }
                    callback = (a6.c_2) M;
                    composer2.q(false);
                    FeedbackDto.FeedbackScreen(this.viewModel, callback, composer2, 0);
                }
                return E_2.a;
            default:
                S.o_2 composer3 = (S.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer3.C()) {
                    composer3.S();
                } else {
                    // Same as kind 0 except that 16 replaces 12 in the b_2.l call.
                    e0.q_2 b2 = androidx.compose.foundation.layout.b_2.l(e0.n_2.a, 0.0f, 0.0f, 0.0f, 16, 7);
                    AppNavigationKt.SuggestionCardScreen(this.viewModel, this.navigator, b2, composer3, 384);
                }
                return E_2.a;
        }
    }
}
