/*
 * A stateless callback, shared through INSTANCE, that calls UpdateBannerScreen with a modifier
 * built by b_2.l and always returns E_2.a.
 */
package app.navigation;

import app.schedule.ui.UpdateBannerKt;

import M5.E_2;

public final class PaddedContentLambda implements a6.e_2 {
    public static final PaddedContentLambda INSTANCE = new PaddedContentLambda();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        S.o_2 composer = (S.o_2) obj;
        // A second argument of 6 gives 6 & 3 = 2, so composer.C() decides whether only
        // composer.S() runs; 5 gives 1, and the banner call always runs.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.C()) {
            composer.S();
        } else {
            UpdateBannerKt.UpdateBannerScreen(androidx.compose.foundation.layout.b_2.l(e0.n_2.a, 0.0f, 0.0f, 0.0f, 12, 7), null, composer, 6);
        }
        return E_2.a;
    }
}
