/*
 * The app's root composable under the theme: it holds the navigation controller, runs the root
 * effects and hosts the navigation graph (AuthNavHost over appNavGraph) once the view model has
 * restored the stored state, so the start route is chosen from the real settings. The effects are
 * the compiled coroutine steps of app/di: the language sync (ViewModelSyncAction), the fatal-error
 * toast (ToastAction), opening a pending URL such as a checkout page (OpenLinkAction), the jump to
 * sign-in when an auth client is configured and the session is gone (SignInAction), opening a
 * destination handed in by the activity and showing or hiding the navigation there
 * (OnboardingRouteAction), and handing a deep link to DeepLinkNavigator. Tab screens draw their
 * own bottom bar (BottomTabContent), so the scaffold here adds none.
 */
package app.main

import android.net.Uri
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.navigation.compose.rememberNavController
import app.di.OnboardingRouteAction
import app.di.OpenLinkAction
import app.di.SignInAction
import app.di.ToastAction
import app.di.ViewModelSyncAction
import app.gk.state.AnalyticsEvent
import app.gk.state.GkViewModel
import app.gk.state.PurchaseOutcome
import app.icons.MainTab
import app.navigation.DeepLinkNavigator
import app.schedule.ui.AuthNavHost
import app.schedule.ui.navigateToTab
import app.schedule.ui.UpdateBannerScreen
import androidx.compose.ui.unit.dp
import app.ui.theme.LocalGkColors
import kotlinx.coroutines.CoroutineScope

@Suppress("UNCHECKED_CAST")
@Composable
fun ActionDispatcher(vm: GkViewModel, value: String?, dependency: Uri?, checkAction: (() -> Unit)?) {
    val nav = rememberNavController()
    val context = LocalContext.current

    // The app-wide language and the stored one are reconciled at start and after each
    // configuration change (a language picked in the system settings arrives as one).
    LaunchedEffect(LocalConfiguration.current) {
        (ViewModelSyncAction(vm, null) as suspend CoroutineScope.() -> Unit)(this)
    }
    val fatalError = vm.fatalError
    LaunchedEffect(fatalError) {
        (ToastAction(null, context, fatalError, vm) as suspend CoroutineScope.() -> Unit)(this)
    }
    val pendingUrl = vm.pendingUrl.value
    LaunchedEffect(pendingUrl) {
        (OpenLinkAction(null, context, pendingUrl, vm) as suspend CoroutineScope.() -> Unit)(this)
    }

    Scaffold(
        modifier = Modifier.fillMaxSize().testTag("main_screen"),
        containerColor = LocalGkColors.current.background,
        contentWindowInsets = WindowInsets(0),
        // The update banner of app/navigation/PaddedContentLambda.java: shown above every screen
        // while a newer release is offered, downloading, ready or failed; nothing while idle.
        topBar = { if (vm.isReady.value) UpdateBannerScreen(Modifier.padding(bottom = 12.dp)) },
    ) { padding ->
        Box(Modifier.fillMaxSize().padding(padding)) {
            if (vm.isReady.value) {
                AuthNavHost(nav, vm)

                // Sign-in opens whenever an auth client is configured and there is no session: after
                // a sign-out or an expired session; at a first launch it replaces the start route,
                // which is sign-in already.
                val signInRequested = vm.authClient != null && !vm.hasAccountSession()
                LaunchedEffect(signInRequested) {
                    (SignInAction(signInRequested, nav, null) as suspend CoroutineScope.() -> Unit)(this)
                }
                // The activity's string is a destination only when it names a route of the graph
                // (an empty string or a link names none; links go through DeepLinkNavigator).
                LaunchedEffect(value) {
                    val destination = value?.takeIf { it.isNotEmpty() && nav.graph.findNode(it) != null }
                    (OnboardingRouteAction(destination, vm, nav, null) as suspend CoroutineScope.() -> Unit)(this)
                }
                // A paid checkout return confirms the payment, reloads the entitlement and opens
                // Home, as the checkout screen does; a canceled one changes nothing.
                LaunchedEffect(dependency) {
                    DeepLinkNavigator(
                        dependency,
                        { outcome ->
                            if (outcome == PurchaseOutcome.PAID) {
                                vm.emitPlatform(AnalyticsEvent.PAYMENT_CONFIRMED)
                                vm.refresh()
                                nav.navigateToTab(MainTab.HOME)
                            }
                        },
                        nav,
                        { checkAction?.invoke() },
                    ).navigate()
                }
            }
        }
    }
}
