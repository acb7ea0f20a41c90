/*
 * A no-argument callback that, by the kind fixed at construction, performs one step on the
 * captured navigator. The step is a route passed to z_2.c, a d() call, a tab switch through
 * navigateToTab, or a call to b with a SupportActions argument.
 */
package app.navigation;

import app.schedule.ui.AppNavigationKt;
import app.icons.MainTab;
import app.support2.SupportActions;

import M5.E_2;

import Z1.z_2;

public final class NavigationAction implements a6.a_2 {
    public final int kind;
    public final z_2 navigator;

    public NavigationAction(z_2 navController, int i) {
        this.kind = i;
        this.navigator = navController;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                z_2.c(this.navigator, "account/privacy/example");
                return E_2.a;
            case 1:
                // Kinds 1, 2, 3, 6, 7, 9, 11, 14 and 16 only call d() and ignore its result.
                this.navigator.d();
                return E_2.a;
            case 2:
                this.navigator.d();
                return E_2.a;
            case 3:
                this.navigator.d();
                return E_2.a;
            case 4:
                z_2 linkContext = this.navigator;
                // Kind 4 is the only case that goes through AppNavigationKt.navigateToTab, here
                // with MainTab.HOME.
                AppNavigationKt.navigateToTab(linkContext, MainTab.HOME);
                return E_2.a;
            case 5:
                z_2.c(this.navigator, "billing/paywall");
                return E_2.a;
            case 6:
                this.navigator.d();
                return E_2.a;
            case 7:
                this.navigator.d();
                return E_2.a;
            case 8:
                z_2.c(this.navigator, "onboarding/permissions");
                return E_2.a;
            case 9:
                this.navigator.d();
                return E_2.a;
            case 10:
                z_2.c(this.navigator, "onboarding/quick-rules");
                return E_2.a;
            case 11:
                this.navigator.d();
                return E_2.a;
            case 12:
                z_2.c(this.navigator, "onboarding/mode");
                return E_2.a;
            case 13:
                z_2 linkContext2 = this.navigator;
                // The result of d() is used here: when it returns false, support is passed to
                // z_2.c, and when it returns true nothing more happens.
                if (!linkContext2.d()) {
                    z_2.c(linkContext2, "support");
                }
                return E_2.a;
            case 14:
                this.navigator.d();
                return E_2.a;
            case 15:
                z_2 linkContext3 = this.navigator;
                if (!linkContext3.d()) {
                    z_2.c(linkContext3, "support");
                }
                return E_2.a;
            case 16:
                this.navigator.d();
                return E_2.a;
            case 17:
                z_2.c(this.navigator, "support/settings");
                return E_2.a;
            case 18:
                // Kind 18 alone uses b, pairing account/help with a new SupportActions built from
                // 3 on every call.
                this.navigator.b("account/help", new SupportActions(3));
                return E_2.a;
            // Every kind above 18 and every negative kind passes account/modules, unlike
            // RouteLambda, whose default calls d().
            default:
                z_2.c(this.navigator, "account/modules");
                return E_2.a;
        }
    }
}
