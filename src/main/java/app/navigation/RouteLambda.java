/*
 * A no-argument callback whose kind, fixed at construction, selects one step on the captured
 * navigator. Most kinds pass a route string to z_2.c, kind 16 passes main/dashboard to z_2.e, and
 * the rest call d().
 */
package app.navigation;

import M5.E_2;

import Z1.z_2;

public final class RouteLambda implements a6.a_2 {
    public final int kind;
    public final z_2 navigator;

    /**
     * Only kinds 0 to 28 have their own cases, and negative or larger values fall to the default
     * d() call.
     */
    public RouteLambda(z_2 navController, int i) {
        this.kind = i;
        this.navigator = navController;
    }

    @Override
    public final Object invoke() {
        z_2 linkContext = this.navigator;
        switch (this.kind) {
            // Kinds 0, 9 and 11 each pass billing/paywall separately, so changing one leaves the
            // others on that route.
            case 0:
                z_2.c(linkContext, "billing/paywall");
                return E_2.a;
            case 1:
                z_2.c(linkContext, "billing/compare");
                return E_2.a;
            case 2:
                // The boolean from d() is discarded here and in every other d() case, so nothing
                // further happens when it returns false.
                linkContext.d();
                return E_2.a;
            case 3:
                z_2.c(linkContext, "account/mileage");
                return E_2.a;
            case 4:
                z_2.c(linkContext, "account/platforms");
                return E_2.a;
            case 5:
                z_2.c(linkContext, "account/privacy/improve-reading");
                return E_2.a;
            case 6:
                z_2.c(linkContext, "account/privacy/example");
                return E_2.a;
            case 7:
                linkContext.d();
                return E_2.a;
            case 8:
                linkContext.d();
                return E_2.a;
            case 9:
                z_2.c(linkContext, "billing/paywall");
                return E_2.a;
            case 10:
                linkContext.d();
                return E_2.a;
            case 11:
                z_2.c(linkContext, "billing/paywall");
                return E_2.a;
            case 12:
                z_2.c(linkContext, "account/vehicles");
                return E_2.a;
            case 13:
                linkContext.d();
                return E_2.a;
            case 14:
                linkContext.d();
                return E_2.a;
            case 15:
                linkContext.d();
                return E_2.a;
            case 16:
                // Kind 16 is the only case that calls z_2.e rather than z_2.c.
                z_2.e(linkContext, "main/dashboard");
                return E_2.a;
            case 17:
                linkContext.d();
                return E_2.a;
            case 18:
                // Here support is passed unconditionally, unlike NavigationAction kinds 13 and 15,
                // which pass it only after d() returns false.
                z_2.c(linkContext, "support");
                return E_2.a;
            case 19:
                z_2.c(linkContext, "account/report");
                return E_2.a;
            case 20:
                linkContext.d();
                return E_2.a;
            case 21:
                linkContext.d();
                return E_2.a;
            case 22:
                linkContext.d();
                return E_2.a;
            case 23:
                z_2.c(linkContext, "onboarding/reading-consent");
                return E_2.a;
            case 24:
                z_2.c(linkContext, "onboarding/permissions");
                return E_2.a;
            case 25:
                linkContext.d();
                return E_2.a;
            case 26:
                linkContext.d();
                return E_2.a;
            case 27:
                linkContext.d();
                return E_2.a;
            case 28:
                linkContext.d();
                return E_2.a;
            // Kind 28 and the default both call d(), so kind 29 or kind -1 behaves like 28.
            default:
                linkContext.d();
                return E_2.a;
        }
    }
}
