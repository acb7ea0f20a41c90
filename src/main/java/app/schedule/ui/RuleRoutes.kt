/*
 * The rule screens under the names the route table (app/di/NavGraphRoutes.kt) calls them by:
 * the rules tab (AppRouteContent 6), the decision mode (5), the suggestion wizard (8), a profile's
 * rules (16) and the simulator (17). The two that get only the view model go back through the
 * activity's back dispatcher (which pops the NavHost) and open other screens by the app's own
 * links (zenrobex://...), which MainActivity hands to the graph.
 */
package app.schedule.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import app.gk.state.GkViewModel
import app.icons.MainTab
import app.location2.SuggestionsViewModel
import app.rules.ProfileRulesScreen

/** main/rules: the profile list in the rules tab. */
@Composable
fun RulesScreen(vm: GkViewModel, nav: NavHostController) {
    BottomTabContent(MainTab.RULES, nav) { modifier ->
        dashboardScreen(
            vm, modifier,
            { profileId -> nav.navigate("rules/editor/$profileId") },
            { nav.navigate("main/decision-mode") },
            { nav.navigate("rules/simulator") },
            { nav.navigate("rules/suggestion") },
        ) { RulesTabTopBar() }
    }
}

/** main/decision-mode: the action per verdict; locked choices open the paywall. */
@Composable
fun DecisionModeScreen(vm: GkViewModel) {
    val back = LocalOnBackPressedDispatcherOwner.current
    val context = LocalContext.current
    PaywallScreen.paywallScreen(vm, { back?.onBackPressedDispatcher?.onBackPressed() }, { openAppLink(context, "zenrobex://paywall") })
}

/** rules/suggestion: the wizard with the screen's own SuggestionsViewModel. */
@Composable
fun SuggestionsScreen(vm: GkViewModel, nav: NavHostController) {
    SuggestionPanelHost(vm, hiltViewModel<SuggestionsViewModel>(), { nav.popBackStack() }, { route -> nav.navigate(route) }, {})
}

/** rules/editor/{profileId}: the rules of the route's profile, else of the one in force; test opens the simulator. */
@Composable
fun RuleEditorScreen(vm: GkViewModel, nav: NavHostController) {
    val profileId = nav.currentBackStackEntry?.arguments?.getString("profileId") ?: vm.activeProfile().id
    ProfileRulesScreen(vm, profileId, { nav.popBackStack() }, { nav.navigate("rules/simulator") })
}

/** rules/simulator: adjusting the rules opens the rules tab. */
@Composable
fun RuleSimulatorScreen(vm: GkViewModel) {
    val back = LocalOnBackPressedDispatcherOwner.current
    val context = LocalContext.current
    SimulationScreen(vm, { back?.onBackPressedDispatcher?.onBackPressed() }, { openAppLink(context, "zenrobex://rules") })
}

/** Opens one of the app's own links in MainActivity, which passes it to the navigation graph. */
internal fun openAppLink(context: Context, link: String) {
    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(context.packageName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}
