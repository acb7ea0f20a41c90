/*
 * Runs one navigation action picked by the integer kind. It reads auth client, account session,
 * country, active profile and premium state from GkViewModel, then navigates the NavController to
 * a route or hands off to completeOnboarding or navigateToStart. Kinds 5, 6 and every value not
 * listed all open the vote screen for the current country.
 */
package app.navigation

import androidx.navigation.NavController
import app.gk.state.GkViewModel
import app.gk.state.ServiceMode
import app.schedule.ui.completeOnboarding
import app.schedule.ui.navigateToStart

class ActionLambda2(
    val navigator: NavController,
    val viewModel: GkViewModel,
    val kind: Int
) : () -> Unit {
    /**
     * This secondary constructor takes the view model first and forwards to the primary one with
     * the two arguments swapped.
     */
    constructor(viewModel: GkViewModel, navigator: NavController, kind: Int) : this(navigator, viewModel, kind)

    override fun invoke() {
        val currentViewModel = viewModel
        val currentNavigator = navigator
        when (kind) {
            // Sign-up is shown only when an auth client exists and no account session is active;
            // otherwise, for example with no auth client, trial onboarding opens.
            1 -> currentNavigator.navigate(if (currentViewModel.authClient != null && !currentViewModel.hasAccountSession()) "auth/sign-up" else "onboarding/trial")
            0 -> {
                if (currentViewModel.authClient != null) currentNavigator.navigate("auth/sign-in")
                else completeOnboarding(currentNavigator, currentViewModel)
            }
            2 -> completeOnboarding(currentNavigator, currentViewModel)
            5 -> {
                val value = currentViewModel.country()
                currentNavigator.navigate("account/vote/${value.name}")
            }
            3 -> navigateToStart(currentNavigator, currentViewModel)
            4 -> navigateToStart(currentNavigator, currentViewModel)
            6 -> {
                val value = currentViewModel.country()
                currentNavigator.navigate("account/vote/${value.name}")
            }
            7 -> {
                // Kind 7 marks onboarding done and switches service mode off before routing, then
                // applies the same sign-up test as kind 1.
                currentViewModel.onboardingDone.value = true
                currentViewModel.setServiceMode(ServiceMode.OFF)
                if (currentViewModel.authClient != null && !currentViewModel.hasAccountSession()) currentNavigator.navigate("auth/sign-up")
                else completeOnboarding(currentNavigator, currentViewModel)
            }
            8 -> {
                val value = currentViewModel.activeProfile()
                currentNavigator.navigate("rules/editor/${value.id}")
            }
            9 -> currentNavigator.navigate(if (currentViewModel.isPremium()) "stats/export" else "billing/paywall")
            else -> {
                val value = currentViewModel.country()
                currentNavigator.navigate("account/vote/${value.name}")
            }
        }
    }
}
