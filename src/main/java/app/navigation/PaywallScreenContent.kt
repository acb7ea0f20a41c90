/*
 * Chooses and renders one of four screens from `kind`: 0 shows the main screen or the
 * locked-platform screen, 1 the dashboard, 2 the period screen, and any other value the settings
 * screen. Every navigation callback is wrapped in `remember` keyed on `navigator`, so screens get
 * the same callback instances across recompositions. For the main screen, the platforms whose
 * offers are unavailable are pushed to `NoticesViewModel`. Those platforms, together with the view
 * model's interrupted and dismissed sets, decide which selected platform is passed in for an
 * interruption.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import app.actions.PlatformAction
import app.consent.ui.ModuleInterruptionUi
import app.consent.ui.NoticesViewModel
import app.gk.state.GkViewModel
import app.mileage3.HomeTitle
import app.mileage3.InterruptionAction
import app.mileage3.periodScreen
import app.offers.Availability
import app.routes.RouteAction
import app.schedule.ui.LockedPlatformScreen
import app.schedule.ui.MainScreen
import app.schedule.ui.dashboardScreen
import app.ui.settingsScreen
import viewmodel.creation.LinkContext

internal class PaywallScreenContent(
    private val store: GkViewModel,
    private val navigator: LinkContext,
    private val kind: Int,
) {
    @Composable
    operator fun invoke(modifier: Modifier) {
        when (kind) {
            0 -> {
                // A locked platform overrides everything else: the notices view model, offer
                // lookup and interruption logic are skipped, and only the locked screen is
                // composed.
                if (!store.hasLockedPlatform) {
                    val viewModel = hiltViewModel<NoticesViewModel>()
                    val notices by viewModel.sourceFlow.collectAsState()
                    // This stays null when `getSubscriptionOffers` returns null rather than
                    // becoming empty, and that null is what reaches the view model; `toSet`
                    // collapses offers that share a platform.
                    val unavailablePlatforms = store.getSubscriptionOffers()
                        ?.filter { it.availability == Availability.UNAVAILABLE }
                        ?.map { it.platform }
                        ?.toSet()
                    // Keyed on the set, so the view model is notified again only when the set
                    // stops being equal to the previous one, not on every recomposition.
                    LaunchedEffect(unavailablePlatforms) {
                        viewModel.onUnavailablePlatformsChanged(unavailablePlatforms)
                    }
                    // A null offer list is treated as no blocked platforms, so only the view
                    // model's interrupted map can trigger an interruption.
                    val blocked = unavailablePlatforms ?: emptySet()
                    // First selected platform that is blocked or interrupted and not dismissed
                    val platform = store.selection.current().selected.firstOrNull {
                        (it in blocked || notices.interrupted.containsKey(it)) && it !in notices.dismissed
                    }
                    // This is null both when no platform was chosen and when the chosen platform
                    // has no entry in `reportOfferIds`.
                    val reportOfferId = if (platform != null) notices.reportOfferIds[platform] else null
                    // Keyed on `platform` and `viewModel`, so this single instance serves as both
                    // `onClose` and the dismissal argument to `MainScreen` until either of them
                    // changes.
                    val onDismissInterruption = remember(platform, viewModel) {
                        PlatformAction(22, platform, viewModel)
                    }
                    // This is rebuilt on every composition; the `InterruptionAction` below is
                    // re-created whenever it is not equal to the previous value.
                    val interruption = ModuleInterruptionUi(
                        platform = platform,
                        reportOfferId = reportOfferId,
                        onClose = onDismissInterruption,
                    )
                    // All arguments are positional, so their order must match `MainScreen`'s
                    // parameters exactly; the `null` slot comes just before `platform`.
                    MainScreen(
                        store,
                        modifier,
                        remember(navigator) { RouteAction(navigator, 7) },
                        remember(navigator) { RouteAction(navigator, 8) },
                        remember(navigator) { RouteAction(navigator, 9) },
                        remember(navigator) { RouteArgAction(navigator, 1) },
                        remember(navigator) { RouteAction(navigator, 10) },
                        remember(navigator) { RouteAction(navigator, 11) },
                        null,
                        platform,
                        onDismissInterruption,
                        remember(navigator, interruption) { InterruptionAction(4, navigator, interruption) },
                        { HomeTitle() },
                        { HomeTopBar(store, navigator) },
                        remember(navigator) { RouteAction(navigator, 12) },
                        { HomeBottomBar(store, navigator) },
                    )
                } else {
                    // Keyed on both `navigator` and `store`, because the action captures both.
                    LockedPlatformScreen(
                        store,
                        remember(navigator, store) { StoreAction(navigator, store, 5) },
                        modifier,
                    )
                }
            }

            // The trailing lambda supplies the dashboard's top bar.
            1 -> dashboardScreen(
                store,
                modifier,
                remember(navigator) { RouteArgAction(navigator, 3) },
                remember(navigator) { RouteAction(navigator, 15) },
                remember(navigator) { RouteAction(navigator, 16) },
                remember(navigator) { RouteAction(navigator, 17) },
            ) { DashboardTopBar(store, navigator) }

            // Route ids 0 and 1 open "billing/paywall" and "stats/mileage" respectively.
            2 -> periodScreen(
                store,
                modifier,
                remember(navigator) { RouteAction(navigator, 29) },
                remember(navigator) { NavigationRoute(navigator, 0) },
                remember(navigator) { NavigationRoute(navigator, 1) },
            )

            else -> settingsScreen(
                store,
                modifier,
                remember(navigator) { NavigationRoute(navigator, 2) },
                remember(navigator) { NavigationRoute(navigator, 5) },
                remember(navigator) { NavigationRoute(navigator, 6) },
                remember(navigator) { NavigationRoute(navigator, 7) },
                remember(navigator) { NavigationRoute(navigator, 8) },
                remember(navigator) { NavigationRoute(navigator, 9) },
                remember(navigator) { NavigationRoute(navigator, 10) },
                remember(navigator) { NavigationRoute(navigator, 11) },
                remember(navigator) { NavigationRoute(navigator, 12) },
                remember(navigator) { NavigationRoute(navigator, 3) },
                remember(navigator) { NavigationRoute(navigator, 4) },
            )
        }
    }
}
