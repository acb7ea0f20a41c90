/*
 * A coroutine step that sends the app to a captured destination and decides whether the navigation
 * chrome is shown there. A null destination makes it a no-op. Otherwise showNavigation is set
 * first and navigateTo runs second, so the flag already holds its new value when navigation
 * starts.
 */
package app.di;

import app.gk.state.GkViewModel;
import androidx.navigation.NavController;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

public final class OnboardingRouteAction extends SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public final Object invoke(Object arg0, Object arg1) {
        return ((OnboardingRouteAction) create(arg0, (Continuation) arg1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object arg) {
        CoroutineSingletons c = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(arg);
        String dest = this.destination;
        if (dest != null) {
            // This is a case-sensitive prefix test. "onboarding/intro" gives false and hides
            // navigation, while "home" or "Onboarding" gives true and shows it.
            boolean b = !StringsKt.startsWith(dest, "onboarding", false);
            this.viewModel.showNavigation.setValue(Boolean.valueOf(b));
            this.store.navigate(dest);
        }
        return Unit.INSTANCE;
    }

    public OnboardingRouteAction(String destination, GkViewModel viewModel, NavController store, Continuation completion) {
        super(2, completion);
        this.destination = destination;
        this.viewModel = viewModel;
        this.store = store;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new OnboardingRouteAction(this.destination, this.viewModel, this.store, completion);
    }

    /**
     * May be null, in which case both the visibility update and the navigation are skipped.
     */
    public final String destination;
    public final GkViewModel viewModel;
    public final NavController store;
}
