/*
 * Holds a static prefix list that N5.o_2.k builds from five strings.
 */
package app.navigation;

import java.util.List;

public abstract class NavRoutes {
    public static final List sectionPrefixes = kotlin.collections.CollectionsKt.listOf(new String[]{"onboarding/", "auth/", "account/", "billing/", "support"});
}
