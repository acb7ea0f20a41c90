/*
 * Drives the app's navigation. A start route is chosen from the view model's session and redirect
 * flags, and the graph is hosted with fade transitions. The screen wrappers obtain a Hilt view
 * model, collect its StateFlows and pass values and callbacks by position into shared content
 * composables. Leaving onboarding goes through navigateToStart, which either pops, finishes
 * through completeOnboarding, or reopens a step; these jumps clear the back stack with popUpTo(0)
 * and single-top. Tab switches go through navigateToTab, and the arrow icon is built once into a
 * file-level cache.
 */
package app.schedule.ui

import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import app.consent.ui2.ConsentScreen
import app.consent.ui2.ReportSheet
import app.consent.ui2.PrivacyViewModel
import java.time.Instant
import java.time.temporal.ChronoUnit
import app.consent.ui2.ReportViewModel
import app.di.appNavGraph
import app.gk.state.GkViewModel
import app.icons.MainBottomBar
import app.icons.MainTab
import app.location2.SuggestionsViewModel
import app.history.ui.DetailLoaded
import app.history.ui.DetailState
import app.history.ui.DetailLoading
import app.onboarding.buildStarterProfile
import kotlinx.coroutines.flow.Flow

@Composable
internal fun AuthNavHost(nav: NavHostController, vm: GkViewModel) {
    // Sign-in comes first while an auth client is configured and there is no session yet.
    val startRoute = when {
        // Order matters: this check runs first, so a configured auth client without a session wins
        // even when isRedirected is true. Without an auth client, isRedirected is checked before
        // the session.
        vm.authClient != null && !vm.hasAccountSession() -> "auth/sign-in"
        vm.isRedirected -> "main/dashboard"
        vm.hasAccountSession() -> "onboarding/profile"
        else -> "onboarding/welcome"
    }
    // Steps whose route passes no NavController (onboarding/platforms) reach it through LocalAppNav.
    androidx.compose.runtime.CompositionLocalProvider(app.onboarding.LocalAppNav provides nav) {
    NavHost(
        navController = nav,
        startDestination = startRoute,
        enterTransition = { fadeIn() },
        exitTransition = { fadeOut() },
        popEnterTransition = { fadeIn() },
        popExitTransition = { fadeOut() },
    ) {
        appNavGraph(vm, nav)
    }
    }
}

// The improve-reading consent screen. The view model's names in this frame map to the readable
// PrivacyViewModel: dashboardStats is its totalCount (the server's count, else the local one),
// verifiedTrips the local stats' total, totalTrips its ui state (deleting), and the toggle is the
// stored improvementConsent; the local count covers the retention window.
@Composable
internal fun SettingsScreen(vm: GkViewModel, onBack: () -> Unit, onClose: () -> Unit) {
    val viewModel: PrivacyViewModel = hiltViewModel()
    LaunchedEffect(viewModel) {
        if (viewModel.since.value == null) viewModel.since.value = Instant.now().minus(viewModel.retentionDays.value, ChronoUnit.DAYS)
    }
    val dashboardStats by viewModel.totalCount.collectAsState()
    val totalTrips by viewModel.ui.collectAsState()
    val verifiedTrips = viewModel.stats.collectAsState().value.total.toLong()
    val cooldownActive = vm.improvementConsent.value
    // The arguments are positional, so their order must match ConsentScreen's parameters. The
    // toggle's value comes from vm.improvementConsent, and flipping it updates vm before refreshing
    // the privacy view model's count.
    ConsentScreen(
        cooldownActive,
        dashboardStats,
        verifiedTrips,
        { enabled -> vm.improvementConsent.value = enabled; viewModel.refresh() },
        onClose,
        viewModel::deleteAll,
        onBack,
        totalTrips.deleting,
        !totalTrips.deleting,
    )
}

// The one-offer example of improve-reading (account/privacy/example, ComposableRoute 15). Like
// SettingsScreen, the toggle is the stored improvementConsent.
@Composable
internal fun PromptScreen(vm: GkViewModel, onBack: () -> Unit, onClose: () -> Unit) {
    val viewModel: PrivacyViewModel = hiltViewModel()
    val notificationAccessDenied = vm.improvementConsent.value
    // Reads the same consent flag as SettingsScreen, but its callback also closes the screen
    // after refreshing.
    ToggleSetting(
        notificationAccessDenied,
        { enabled -> vm.improvementConsent.value = enabled; viewModel.refresh(); onClose() },
        onBack,
    )
}

// The misread-offer report of one offer (the report routes, ComposableRoute 3, 4 and 6): the offer's
// page state as the history reads it, and the report sheet over the report view model.
@Composable
internal fun OfferFormScreen(vm: GkViewModel, offerState: Flow<DetailState>, onBack: () -> Unit, offerId: String? = null) {
    // Returns early, rendering nothing, unless the collected state is a loaded offer page.
    val mate = offerState.collectAsState(DetailLoading).value as? DetailLoaded ?: return
    val openOriginal = mate.entry?.record
    val openCurrent = openOriginal?.offer
    val mutualMatch: ReportViewModel = hiltViewModel()
    val tripUptime = vm.distanceUnit()
    // The offer's own id is used first. The offerId parameter applies only when the entry, its
    // record or the offer is null.
    val resolvedPlatform = openCurrent?.id ?: offerId
    // Keyed on the id and the unit, so load reruns when either changes. A change in
    // openCurrent alone does not restart it.
    LaunchedEffect(resolvedPlatform, tripUptime) {
        mutualMatch.load(resolvedPlatform, tripUptime, openCurrent)
    }
    val mateState by mutualMatch.state.collectAsState()
    // Sending needs an account. The note that the offer was reported already shows while no
    // send of this form has an outcome; the result panel stays until it is closed.
    ReportSheet(
        mateState,
        openCurrent,
        vm.language(),
        tripUptime,
        vm.hasAccountSession(),
        mutualMatch::setExpected,
        mutualMatch::setComment,
        mutualMatch::togglePreview,
        mutualMatch::send,
        onBack,
        mateState.alreadyReported && mateState.sendState == null,
        null,
    )
}

// The dashboard's profile suggestion card (ScreenLambda): hidden once dismissed, with an undo
// bar for a while after; opening it leads to the rules tab.
@Composable
internal fun SuggestionCardScreen(vm: GkViewModel, nav: NavHostController, modifier: Modifier) {
    val model: SuggestionsViewModel = hiltViewModel()
    val mode = vm.suggestionCardDismissed.value
    val suggestions = model.loadedHistory
    val wiki = model.loading
    // The callbacks are wrapped in remember keyed on nav or vm, so SuggestionEntry gets the same
    // lambda and references across recompositions.
    SuggestionEntry(
        mode,
        suggestions,
        wiki,
        remember(nav) { { nav.navigate("main/rules") } },
        remember(vm) { vm::dismissSuggestionCard },
        remember(vm) { vm::restoreSuggestionCard },
        modifier,
    )
}

@Composable
internal fun BottomTabContent(tab: MainTab, nav: NavHostController, content: @Composable (Modifier) -> Unit) {
    Column(modifier = Modifier.fillMaxSize()) {
        // weight(1f) gives the content all the height left after the bar, which keeps the bar
        // pinned at the bottom.
        content(Modifier.weight(1f))
        // Tapping the tab already shown does nothing, so its stack is not touched.
        MainBottomBar(tab = tab, onClick = { selected -> if (selected != tab) nav.navigateToTab(selected) }, modifier = null)
    }
}

internal fun navigateToStart(nav: NavController, vm: GkViewModel) {
    // Already onboarded: go back if possible, else open Home.
    if (vm.isRedirected) {
        // A load that ends after the user moved on from the auth screen leaves the step they are on.
        if (nav.currentBackStackEntry?.destination?.route?.startsWith("auth/") == false) return
        // With no current entry there is nothing to pop, so the dashboard is opened on a cleared
        // stack instead.
        if (nav.currentBackStackEntry != null) nav.popBackStack()
        else nav.navigate("main/dashboard") { popUpTo(0); launchSingleTop = true }
        return
    }
    // Checked before the route test, so finished pairing completes onboarding even from the mode
    // step.
    if (vm.pairingComplete.value) { completeOnboarding(nav, vm); return }
    if (nav.currentBackStackEntry?.destination?.route == "onboarding/mode") {
        nav.navigate("onboarding/trial") { popUpTo(0); launchSingleTop = true }
        return
    }
    // An empty persona falls through to the profile step below.
    if (vm.selectedPlatforms.isNotEmpty()) { completeOnboarding(nav, vm); return }
    // Nothing chosen yet: reopen the profile step.
    nav.navigate("onboarding/profile") { popUpTo(0); launchSingleTop = true }
}

// Reseeds the starter profile (keeping its name), marks onboarding done and opens Home.
internal fun completeOnboarding(nav: NavController, vm: GkViewModel) {
    vm.profiles.let { list ->
        val starterIndex = list.indexOfFirst { it.id == "p-starter" }
        if (starterIndex >= 0) {
            // The profile is rebuilt from the current locale, layout and loading flag. The copy
            // keeps the existing entry's name.
            list[starterIndex] = buildStarterProfile(vm.quickMinPrice.value.toDouble(), vm.quickMinPerKm.value.toDouble(), vm.quickMaxPickupKm.value.toDouble())
                .copy(name = list[starterIndex].name)
        } else {
            // A user without one (onboarding ended early) gets it seeded here.
            app.onboarding.seedStarterProfile(vm)
        }
    }
    vm.overlayActive = true
    nav.navigate("main/dashboard") { popUpTo(0); launchSingleTop = true }
}

/**
 * Null until navigationIconBuilt is first read, and it holds the built vector afterwards.
 */
private var navigationIconCache: ImageVector? = null

// Outlined navigation arrow icon, built once and cached.
val navigationIconBuilt: ImageVector
    get() {
        // Returns the cached vector when one exists. Otherwise the icon is built, stored through
        // also, and returned.
        navigationIconCache?.let { return it }
        return ImageVector.Builder(name = "Outlined.Navigation", defaultWidth = 24.dp, defaultHeight = 24.dp, viewportWidth = 24f, viewportHeight = 24f).apply {
            path(fill = SolidColor(Color.Black), fillAlpha = 1f, stroke = null, strokeAlpha = 1f,
                strokeLineWidth = 1f, strokeLineCap = StrokeCap.Butt, strokeLineJoin = StrokeJoin.Bevel,
                strokeLineMiter = 1f, pathFillType = DefaultFillType) {
                // There are two subpaths: the inner arrow outline starting at 12,7.27 and the
                // outer arrow starting at 12,2.
                moveTo(12f, 7.27f); lineToRelative(4.28f, 10.43f)
                lineToRelative(-3.47f, -1.53f)
                lineToRelative(-0.81f, -0.36f); lineToRelative(-0.81f, 0.36f)
                lineToRelative(-3.47f, 1.53f); lineTo(12f, 7.27f)
                moveTo(12f, 2f)
                lineTo(4.5f, 20.29f); lineToRelative(0.71f, 0.71f)
                lineTo(12f, 18f); lineToRelative(6.79f, 3f)
                lineToRelative(0.71f, -0.71f); lineTo(12f, 2f)
                close()
            }
        }.build().also { navigationIconCache = it }
    }

// Shared tab navigation: Home pops back to an existing dashboard entry when there is one,
// otherwise the tab's route is opened.
internal fun NavHostController.navigateToTab(tab: MainTab) {
    val route = when (tab) {
        MainTab.HOME -> "main/dashboard"; MainTab.RULES -> "main/rules"; MainTab.HISTORY -> "main/history"
        MainTab.STATS -> "main/stats"; MainTab.ACCOUNT -> "main/account"
    }
    // For HOME, popBackStack returns true when a dashboard entry exists and pops back to it, and
    // navigate runs only when it returns false. For other tabs the || short-circuits and the pop
    // is never tried.
    if (tab != MainTab.HOME || !popBackStack(route, inclusive = false, saveState = true)) {
        navigate(route) {
            // Popping to the start destination with saveState, together with restoreState, keeps
            // one saved stack per tab. Leaving a tab saves its entries, and returning restores
            // them instead of piling up duplicates.
            popUpTo(graph.findStartDestination().id) { saveState = true }
            launchSingleTop = true
            restoreState = true
        }
    }
}
