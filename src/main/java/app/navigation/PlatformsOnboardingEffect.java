/*
 * A coroutine step that sends the navigator to onboarding/platforms when the view model is
 * redirected, getAvailablePlatforms holds true and no platform is locked. a builds a fresh copy
 * bound to a continuation, and invoke builds that copy and runs k on it.
 */
package app.navigation;

import app.gk.state.GkViewModel;
import app.schedule.ui.ResultHelpers;

import kotlin.Unit;

import androidx.navigation.NavController;

public final class PlatformsOnboardingEffect extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final NavController navigator;
    public final GkViewModel viewModel;

    public PlatformsOnboardingEffect(GkViewModel gkViewModel, NavController navController, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.viewModel = gkViewModel;
        this.navigator = navController;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new PlatformsOnboardingEffect(this.viewModel, this.navigator, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) obj;
        PlatformsOnboardingEffect platformsOnboardingEffect = (PlatformsOnboardingEffect) create(coroutineScope, (kotlin.coroutines.Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // k's return value is ignored, and invoke always returns E_2.a.
        platformsOnboardingEffect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // The resumed value goes to ResultHelpers.throwIfFailure before any state is read.
        ResultHelpers.throwIfFailure(obj);
        GkViewModel gkViewModel = this.viewModel;
        if (gkViewModel.isRedirected()) {
            androidx.compose.runtime.MutableState mutableState = gkViewModel.availablePlatforms;
            if (((Boolean) mutableState.getValue()).booleanValue() && !gkViewModel.hasLockedPlatform()) {
                // The flag is cleared before the navigation call, so a later run sees false and
                // skips. For example, redirected with the flag true and no lock gives one
                // navigation, and a second run does nothing.
                mutableState.setValue(Boolean.FALSE);
                this.navigator.navigate("onboarding/platforms");
            }
        }
        return Unit.INSTANCE;
    }
}
