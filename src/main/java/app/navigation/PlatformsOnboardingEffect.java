/*
 * A coroutine step that sends the navigator to onboarding/platforms when the view model is
 * redirected, getAvailablePlatforms holds true and no platform is locked. a builds a fresh copy
 * bound to a continuation, and invoke builds that copy and runs k on it.
 */
package app.navigation;

import app.gk.state.GkViewModel;
import app.schedule.ui.ResultHelpers;

import M5.E_2;

import Z1.z_2;

public final class PlatformsOnboardingEffect extends S5.i_2 implements a6.e_2 {
    public final z_2 navigator;
    public final GkViewModel viewModel;

    public PlatformsOnboardingEffect(GkViewModel gkViewModel, z_2 navController, Q5.c_2 continuation) {
        super(2, continuation);
        this.viewModel = gkViewModel;
        this.navigator = navController;
    }

    @Override
    public final Q5.c_2 a(Q5.c_2 continuation, Object obj) {
        return new PlatformsOnboardingEffect(this.viewModel, this.navigator, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        l6.z_2 coroutineScope = (l6.z_2) obj;
        PlatformsOnboardingEffect platformsOnboardingEffect = (PlatformsOnboardingEffect) a((Q5.c_2) obj2, coroutineScope);
        E_2 unit = E_2.a;
        // k's return value is ignored, and invoke always returns E_2.a.
        platformsOnboardingEffect.k(unit);
        return unit;
    }

    @Override
    public final Object k(Object obj) {
        R5.a_2 coroutineSingletons = R5.a_2.COROUTINE_SUSPENDED;
        // The resumed value goes to ResultHelpers.throwIfFailure before any state is read.
        ResultHelpers.throwIfFailure(obj);
        GkViewModel gkViewModel = this.viewModel;
        if (gkViewModel.isRedirected()) {
            S.g0_2 mutableState = gkViewModel.getAvailablePlatforms;
            if (((Boolean) mutableState.getValue()).booleanValue() && !gkViewModel.hasLockedPlatform()) {
                // The flag is cleared before the navigation call, so a later run sees false and
                // skips. For example, redirected with the flag true and no lock gives one
                // navigation, and a second run does nothing.
                mutableState.setValue(Boolean.FALSE);
                z_2.c(this.navigator, "onboarding/platforms");
            }
        }
        return E_2.a;
    }
}
