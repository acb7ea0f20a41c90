/*
 * A no-argument callback whose kind, fixed at construction, selects one step on the captured
 * navigator. Most kinds pass a route string to z_2.c, kind 16 passes main/dashboard to z_2.e, and
 * the rest call d().
 */
package app.navigation;

import kotlin.Unit;

import androidx.navigation.NavController;

public final class RouteLambda implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final NavController navigator;

    /**
     * Only kinds 0 to 28 have their own cases, and negative or larger values fall to the default
     * d() call.
     */
    public RouteLambda(NavController navController, int i) {
        this.kind = i;
        this.navigator = navController;
    }

    @Override
    public final Object invoke() {
        NavController linkContext = this.navigator;
        switch (this.kind) {
            // Kinds 0, 9 and 11 each pass billing/paywall separately, so changing one leaves the
            // others on that route.
            case 0:
                linkContext.navigate("billing/paywall");
                return Unit.INSTANCE;
            case 1:
                linkContext.navigate("billing/compare");
                return Unit.INSTANCE;
            case 2:
                // The boolean from d() is discarded here and in every other d() case, so nothing
                // further happens when it returns false.
                linkContext.popBackStack();
                return Unit.INSTANCE;
            case 3:
                linkContext.navigate("account/mileage");
                return Unit.INSTANCE;
            case 4:
                linkContext.navigate("account/platforms");
                return Unit.INSTANCE;
            case 5:
                linkContext.navigate("account/privacy/improve-reading");
                return Unit.INSTANCE;
            case 6:
                linkContext.navigate("account/privacy/example");
                return Unit.INSTANCE;
            case 7:
                linkContext.popBackStack();
                return Unit.INSTANCE;
            case 8:
                linkContext.popBackStack();
                return Unit.INSTANCE;
            case 9:
                linkContext.navigate("billing/paywall");
                return Unit.INSTANCE;
            case 10:
                linkContext.popBackStack();
                return Unit.INSTANCE;
            case 11:
                linkContext.navigate("billing/paywall");
                return Unit.INSTANCE;
            case 12:
                linkContext.navigate("account/vehicles");
                return Unit.INSTANCE;
            case 13:
                linkContext.popBackStack();
                return Unit.INSTANCE;
            case 14:
                linkContext.popBackStack();
                return Unit.INSTANCE;
            case 15:
                linkContext.popBackStack();
                return Unit.INSTANCE;
            case 16:
                // Kind 16 is the only case that calls z_2.e rather than z_2.c.
                linkContext.popBackStack("main/dashboard", false);
                return Unit.INSTANCE;
            case 17:
                linkContext.popBackStack();
                return Unit.INSTANCE;
            case 18:
                // Here support is passed unconditionally, unlike NavigationAction kinds 13 and 15,
                // which pass it only after d() returns false.
                linkContext.navigate("support");
                return Unit.INSTANCE;
            case 19:
                linkContext.navigate("account/report");
                return Unit.INSTANCE;
            case 20:
                linkContext.popBackStack();
                return Unit.INSTANCE;
            case 21:
                linkContext.popBackStack();
                return Unit.INSTANCE;
            case 22:
                linkContext.popBackStack();
                return Unit.INSTANCE;
            case 23:
                linkContext.navigate("onboarding/reading-consent");
                return Unit.INSTANCE;
            case 24:
                linkContext.navigate("onboarding/permissions");
                return Unit.INSTANCE;
            case 25:
                linkContext.popBackStack();
                return Unit.INSTANCE;
            case 26:
                linkContext.popBackStack();
                return Unit.INSTANCE;
            case 27:
                linkContext.popBackStack();
                return Unit.INSTANCE;
            case 28:
                linkContext.popBackStack();
                return Unit.INSTANCE;
            // Kind 28 and the default both call d(), so kind 29 or kind -1 behaves like 28.
            default:
                linkContext.popBackStack();
                return Unit.INSTANCE;
        }
    }
}
