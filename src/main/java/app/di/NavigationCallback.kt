/*
 * Wraps each navigation step on controller as a no-argument callback, chosen by index, that
 * screens can hold and invoke later. Most branches either navigate to a fixed route through
 * LinkContext.navigateTo or pop the back stack, and they return Unit. Branch 1 instead recomputes
 * whether back handling is enabled, and branch 2 returns a new NavInflater. Several indices repeat
 * the same route or the same pop.
 */
package app.di

import app.navigation.LinkContext
import app.navigation.NavGraphDestination
import app.navigation.NavInflater
import app.navoptions.NavOptionsAction
import app.screens.TabNavigation
import app.icons.MainTab

/** Navigation actions on [controller]; [index] selects the action. */
class NavigationCallback(
    val controller: LinkContext,
    val index: Int
) : () -> Any? {

    override fun invoke(): Any? = when (index) {
        // This is the only branch that calls navigate directly, passing NavOptionsAction(26) along
        // with the main/account route.
        0 -> { controller.navigate("main/account", NavOptionsAction(26)); Unit }
        1 -> {
            val callback = controller.backCallback
            var enabled = false
            // Back handling is enabled only with more than one non-graph destination on the stack.
            if (controller.backEnabled) {
                // Graph destinations are not counted. A queue of [graph, home, detail] gives 2 and
                // enables back handling, while [graph, home] gives 1 and leaves it disabled.
                val count = controller.backStack.backQueue.count { it.destination !is NavGraphDestination }
                if (count > 1) {
                    enabled = true
                }
            }
            callback.enabled = enabled
            val listener = callback.enabledChangedCallback
            // The listener runs after every recompute, even when enabled keeps its previous value.
            if (listener != null) {
                (listener as () -> Any?).invoke()
            }
            Unit
        }
        // A fresh NavInflater is created on every call rather than shared.
        2 -> NavInflater()
        3 -> { LinkContext.navigateTo(controller, "rules/suggestion"); Unit }
        4 -> { LinkContext.navigateTo(controller, "onboarding/profile"); Unit }
        5 -> { controller.popBackStack(); Unit }
        6 -> { controller.popBackStack(); Unit }
        7 -> { LinkContext.navigateTo(controller, "billing/paywall"); Unit }
        8 -> { LinkContext.navigateTo(controller, "billing/manage"); Unit }
        9 -> { LinkContext.navigateTo(controller, "account/modules"); Unit }
        10 -> { LinkContext.navigateTo(controller, "demo/notification"); Unit }
        11 -> { LinkContext.navigateTo(controller, "main/decision-mode"); Unit }
        12 -> { LinkContext.navigateTo(controller, "account/platforms"); Unit }
        13 -> { controller.popBackStack(); Unit }
        14 -> { LinkContext.navigateTo(controller, "billing/paywall"); Unit }
        15 -> { LinkContext.navigateTo(controller, "rules/zones"); Unit }
        16 -> { LinkContext.navigateTo(controller, "rules/simulator"); Unit }
        17 -> { LinkContext.navigateTo(controller, "billing/paywall"); Unit }
        18 -> { controller.popBackStack(); Unit }
        19 -> { LinkContext.navigateTo(controller, "onboarding/platforms"); Unit }
        20 -> { controller.popBackStack(); Unit }
        21 -> {
            // The current entry is popped first, so main/rules is pushed onto the entry below it
            // instead of on top of the one being left.
            controller.popBackStack()
            LinkContext.navigateTo(controller, "main/rules")
            Unit
        }
        22 -> { controller.popBackStack(); Unit }
        23 -> { LinkContext.navigateTo(controller, "account/local-suggestions"); Unit }
        24 -> { controller.popBackStack(); Unit }
        25 -> { LinkContext.navigateTo(controller, "account/local-suggestion"); Unit }
        26 -> { controller.popBackStack(); Unit }
        27 -> {
            controller.popBackStack()
            // Same order as branch 21: pop first, then switch to the RULES tab.
            TabNavigation.openTab(controller, MainTab.RULES)
            Unit
        }
        28 -> { LinkContext.navigateTo(controller, "billing/paywall"); Unit }
        else -> { LinkContext.navigateTo(controller, "stats/export"); Unit }
    }
}
