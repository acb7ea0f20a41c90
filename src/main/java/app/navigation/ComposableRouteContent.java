/*
 * A four-argument content callback that checks its arguments, caches a NavigationAction of kind 1
 * for the captured navigator, and passes it as onDismiss to ConsentComponents.showPrivacyDialog.
 */
package app.navigation;

import app.consent.ui2.ConsentComponents;
import app.vehicles2.HashUtils;

import M5.E_2;

import Z1.z_2;

public final class ComposableRouteContent implements a6.g_2 {
    public final z_2 navigator;

    public ComposableRouteContent(z_2 linkContext) {
        this.navigator = linkContext;
    }

    @Override
    public final Object j(Object obj, Object obj2, Object obj3, Object obj4) {
        r.g_2 scope = (r.g_2) obj;
        Z1.j entry = (Z1.j) obj2;
        S.o_2 composer = (S.o_2) obj3;
        // The labels $this$composable and it go with the scope and the entry, and this check runs
        // before the composer is used.
        HashUtils.checkNotNullArgs((Number) obj4, scope, "$this$composable", entry, "it");
        composer.Y(5004770);
        z_2 linkContext = this.navigator;
        boolean j = composer.j(linkContext);
        Object M = composer.M();
        if (j || M == S.k_2.a) {
            // NavigationAction kind 1 only calls navigator.d(), so that call is all that onDismiss
            // does.
            M = new NavigationAction(linkContext, 1);
            composer.j0(M);
        }
        a6.a_2 onDismiss = (a6.a_2) M;
        composer.q(false);
        ConsentComponents.showPrivacyDialog(onDismiss, null, composer, 0);
        return E_2.a;
    }
}
