/*
 * Registers every screen as a route on a Navigation Compose graph, pairing each route string with
 * the composable that renders it. Each screen's callbacks are wired to navigate, pop the back
 * stack or update the shared view model. Every route lambda captures the same GkViewModel and
 * NavHostController, so state set on one screen, such as the auth profile or premium status, is
 * seen by the others. Routes with brace placeholders declare typed arguments, and several also
 * accept deep links whose patterns fill those same arguments. Where two screens swap with each
 * other, popUpTo with inclusive keeps repeated switching from piling up back-stack entries.
 */
package app.di

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.navigation.NavDeepLink
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import androidx.navigation.navDeepLink
import app.auth.ui.AuthMode
import app.auth.ui.AuthScreen
import app.gk.state.AnalyticsEvent
import app.gk.state.GkViewModel
import app.gk.state.PurchaseOutcome
import app.icons.MainTab
import app.onboarding.WelcomeScreen
import app.onboarding.AccessibilityPermissionScreen
import app.schedule.ui.CountryVoteScreen
import app.onboarding.PermissionsScreen
import app.schedule.ui.PlatformsScreen
import app.onboarding.ProfileScreen
import app.onboarding.QuickRulesScreen
import app.onboarding.ReadingConsentScreen
import app.onboarding.TrialScreen
import app.schedule.ui.BottomTabContent
import app.consent.ui.HomeScreen
import app.location2.LocalSuggestionScreen
import app.location2.LocalSuggestionsScreen
import app.schedule.ui.DecisionModeScreen
import app.schedule.ui.RuleEditorScreen
import app.schedule.ui.RuleSimulatorScreen
import app.schedule.ui.RulesScreen
import app.schedule.ui.SuggestionsScreen
import app.schedule.ui.ModeScreen
import app.schedule.ui.navigateToStart
import app.schedule.ui.completeOnboarding
import app.schedule.ui.navigateToTab
import app.schedule.ui.setLanguagePreference
import app.schedule.ui.historyPage
import app.ui.AccountScreen
import app.ui.SettingsScreen as AccountSettingsScreen
import app.schedule.ui.SettingsScreen
import app.schedule.ui.PromptScreen
import app.schedule.ui.SuggestionCardScreen
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.unit.dp
import app.consent.ui2.ReportFalseStayScreen
import app.schedule.ui.historyScreen
import app.mileage3.OfferViewModel
import app.mileage3.ExportDataScreen
import app.mileage3.StatsScreen
import app.navigation.ActionLambda2
import app.schedule.ui.MileagePeriodDetailsScreen
import app.screens.MileageReportScreen
import app.ui.showVehicleForm
import app.vehicles2.MileageSettingsScreen
import androidx.compose.runtime.collectAsState
import androidx.hilt.navigation.compose.hiltViewModel
import app.vehicles2.drawLanguageScreen
import app.data.LanguagePreference
import app.support2.ChatScreen
import app.support2.ResolveScreen
import app.support2.SupportPreferences
import app.support2.TicketListScreen
import app.support2.supportDeepLinks
import app.ui.HelpRoute
import app.ui.HelpScreen
import app.billing.CheckoutScreen
import app.billing.PlanComparisonScreen
import app.billing.ReferralScreen
import app.ui.ManageSubscriptionScreen

/**
 * As an extension on NavGraphBuilder, this is called from a NavHost builder lambda, which supplies
 * the graph being filled.
 */
fun NavGraphBuilder.appNavGraph(vm: GkViewModel, nav: NavHostController) {
    // Onboarding routes
    composable("onboarding/welcome") { WelcomeScreen(nav, vm) }
    // Finishing the profile step jumps straight to the home tab through navigateToTab, skipping
    // the onboarding routes declared below it.
    composable("onboarding/profile") { ProfileScreen(vm, { nav.navigateToTab(MainTab.HOME) }) }
    // AppRouteContent 22: the grid's vote link is ActionLambda2 6 and the loading footer ActionLambda2 7; the main button
    // stores the choice and ends onboarding (ActionLambda2 7) as the step did before (the compiled route sends it to the
    // accessibility step, NavigationRoute 14, which the bar's reading link opens).
    composable("onboarding/platforms") { PlatformsScreen(vm, { nav.popBackStack() }, { app.navigation.ActionLambda2(nav, vm, 7)() }, onManage = { app.navigation.ActionLambda2(nav, vm, 6)() }, onHelp = { app.navigation.ActionLambda2(nav, vm, 7)() }) }
    composable(
        route = "account/vote/{country}",
        arguments = listOf(navArgument("country") { type = NavType.StringType }),
    ) { CountryVoteScreen(vm, nav) }
    // Accessibility leads to reading consent, which leads to permissions. Both use plain navigate,
    // so back walks through each step in turn.
    composable("onboarding/permission-accessibility") { AccessibilityPermissionScreen(onContinue = { nav.navigate("onboarding/reading-consent") }, onBack = { nav.popBackStack() }) }
    composable("onboarding/reading-consent") { ReadingConsentScreen(onContinue = { nav.navigate("onboarding/permissions") }, onBack = { nav.popBackStack() }) }
    composable("onboarding/permissions") { PermissionsScreen(nav, vm) }
    composable("onboarding/quick-rules") { QuickRulesScreen(nav, vm) }
    composable("onboarding/mode") { ModeScreen(vm, { nav.navigate("onboarding/trial") }) }
    // Every way out of the trial ends onboarding (AppRouteContent 1: completeOnboarding, which rebuilds the starter
    // profile from the quick rules); the paywall, or checkout directly for the forgot-premium action, then opens over Home.
    composable("onboarding/trial") { TrialScreen(vm, onSubscribe = { completeOnboarding(nav, vm); nav.navigate("billing/paywall") }, onSkip = { completeOnboarding(nav, vm) }, onForgotPremium = { completeOnboarding(nav, vm); nav.navigate("billing/checkout") }) }

    // Auth routes
    composable("auth/sign-up") {
        // The tree's SignUpScreen/SignInScreen are AuthScreen in that mode (AppRouteContent 2); done leads on through navigateToStart.
        // AuthScreen switches between sign-up and sign-in on its own screen, so one auth entry
        // is on the stack; back pops it. The view model keeps the account it signs up.
        AuthScreen(vm, AuthMode.SIGN_UP, { navigateToStart(nav, vm) })
    }

    composable("auth/sign-in") {
        // The tree's SignUpScreen/SignInScreen are AuthScreen in that mode (AppRouteContent 3); done leads on through navigateToStart.
        // Handles success and switching the same way as sign-up.
        AuthScreen(vm, AuthMode.SIGN_IN, { navigateToStart(nav, vm) })
    }

    // Main routes
    composable(
        route = "main/dashboard",
        deepLinks = listOf(
            NavDeepLink("zenrobex://dashboard"),
        ),
    ) {
        // DashboardScreen(vm, nav) is the home tab of AppRouteContent 4: BottomTabContent(HOME) around BottomTabScreen 0;
        // that body (app.schedule.ui.MainScreen and its parts) is not in the tree; the tab shows HomeScreen (app/consent/ui/HomeScreen.kt):
        // the module interruption banner and HomeScreenContent's bubble card, legend and today's summary.
        // Before it, AppRouteContent 4 runs PlatformsOnboardingEffect: onboarding that ended without platforms opens their step.
        val choosePlatforms = vm.isRedirected && vm.availablePlatforms.value && !vm.hasLockedPlatform
        androidx.compose.runtime.LaunchedEffect(choosePlatforms) {
            if (choosePlatforms) { vm.availablePlatforms.value = false; nav.navigate("onboarding/platforms") }
        }
        BottomTabContent(MainTab.HOME, nav) { modifier ->
            HomeScreen(vm, modifier, { nav.navigateToTab(MainTab.RULES) }, { p -> nav.navigate("account/report/platform/${p.name}") }, { p -> nav.navigate("account/maintenance/${p.name}") }) {
                SuggestionCardScreen(vm, nav, androidx.compose.ui.Modifier.padding(bottom = 12.dp))
            }
        }
    }

    composable("main/decision-mode") { DecisionModeScreen(vm) }

    composable(
        route = "main/rules",
        deepLinks = listOf(
            NavDeepLink("zenrobex://rules"),
        ),
    ) { RulesScreen(vm, nav) }

    composable(
        route = "rules/suggestion",
        deepLinks = listOf(NavDeepLink("zenrobex://rules/suggestion")),
    ) { SuggestionsScreen(vm, nav) }

    // Not registered: RemindersScreen is AppRouteContent 9's LocationSearchScreen (back, and a link to
    // account/local-suggestions), which is not in the tree under any name.
//  composable("account/reminders") { RemindersScreen(vm) }

    composable("account/local-suggestions") { LocalSuggestionsScreen(vm, nav) }

    composable(
        route = "account/local-suggestion",
        deepLinks = listOf(NavDeepLink("zenrobex://rules/local-suggestion")),
    ) { LocalSuggestionScreen(vm, nav) }

    // HistoryScreen is AppRouteContent 12: the history tab around historyScreen with the history view model (OfferViewModel);
    // the paywall opens only once its route is in the graph.
    composable("main/history") {
        val history = hiltViewModel<OfferViewModel>()
        BottomTabContent(MainTab.HISTORY, nav) { modifier ->
            historyScreen(vm, history, modifier, { entry -> nav.navigate("history/detail/${entry.record.offer.id}") }, { if (nav.graph.findNode("billing/paywall") != null) nav.navigate("billing/paywall") }, emptySet())
        }
    }

    // StatsScreen is AppRouteContent 13: the stats tab around BottomTabScreen 2, periodScreen (app/mileage3/StatsKt.kt
    // StatsScreen) with RouteAction 29 (export), NavigationRoute 0 (paywall, once its route is in the graph) and 1 (mileage).
    composable(
        route = "main/stats",
        deepLinks = listOf(
            NavDeepLink("zenrobex://stats"),
        ),
    ) {
        BottomTabContent(MainTab.STATS, nav) { modifier ->
            StatsScreen(vm, modifier, { nav.navigate("stats/export") }, { if (nav.graph.findNode("billing/paywall") != null) nav.navigate("billing/paywall") }, { nav.navigate("stats/mileage") })
        }
    }

    // The account screen hands back a raw route string, so it can open any route in this graph,
    // including ones with filled-in arguments.
    // AccountScreen is the account tab of AppRouteContent 14: BottomTabScreen 3, settingsScreen (app/ui/AccountScreensKt.kt
    // SettingsScreen) with NavigationRoute 2, 5, 6, 7, 8, 9, 10, 11, 12, 3 and 4 as its callbacks in order (the ninth, onCountryPlatforms, opens
    // account/platforms as the first commit's AccountScreen row of that name does; NavigationRoute 12 is account/local-suggestions); a route that is not
    // in the graph yet is not opened. Deleting the account clears the stack and starts over at the welcome screen.
    composable("main/account") {
        BottomTabContent(MainTab.ACCOUNT, nav) { modifier ->
            val open: (String) -> Unit = { route -> if (nav.graph.findNode(route) != null) nav.navigate(route) }
            // The platform editor's saved notice (PlatformsSavedNotice) shows over the tab it returns to.
            androidx.compose.foundation.layout.Box(modifier) {
            AccountSettingsScreen(
                vm, androidx.compose.ui.Modifier.fillMaxSize(),
                { open("billing/manage") }, { open("account/modules") }, { open("account/referral") }, { open("account/help") },
                { open("account/privacy/improve-reading") }, { open("account/details") }, { open("account/language") },
                { open("account/reminders") }, { open("account/platforms") }, { open("auth/sign-in") },
                { nav.navigate("onboarding/welcome") { popUpTo(0) { inclusive = true } } },
            )
            app.vehicles2.PlatformsSavedNotice(vm)
            }
        }
    }

    // The profileId argument is declared here but not passed to the screen, which receives only vm
    // and nav.
    composable(
        route = "rules/editor/{profileId}",
        arguments = listOf(navArgument("profileId") { type = NavType.StringType }),
    ) { RuleEditorScreen(vm, nav) }

    composable("rules/simulator") { RuleSimulatorScreen(vm) }

    // HistoryDetailScreen is AppRouteContent 18 (OfferDetailsScreen) as historyPage: the offer's page with its payout, tip and
    // verdict; the report opens only once the report routes are in the graph.
    composable(
        route = "history/detail/{offerId}",
        arguments = listOf(navArgument("offerId") { type = NavType.StringType }),
    ) { entry ->
        val offerId = entry.arguments?.getString("offerId").orEmpty()
        val history = hiltViewModel<OfferViewModel>()
        historyPage(vm, history, offerId, { nav.popBackStack() }, { if (nav.graph.findNode("account/report/{offerId}") != null) nav.navigate("account/report/$offerId") })
    }

    // The export screen of the mileage report (app/mileage3/ExportDataScreen.kt).
    composable("stats/export") { ExportDataScreen(vm) { nav.popBackStack() } }

    // The chosen period is put into the path. For example, a period of "week" gives
    // "stats/mileage/details/week", which matches the details route below with period = "week".
    // MileageAnalyticsScreen is AppRouteContent 20, MileageReportScreen: export goes through
    // ActionLambda2 kind 9 (the export screen, or the paywall once the paywall route is in the graph).
    composable(
        route = "stats/mileage",
        deepLinks = listOf(NavDeepLink("zenrobex://stats/mileage")),
    ) {
        val export = ActionLambda2(nav, vm, 9)
        MileageReportScreen(vm, hiltViewModel(), { nav.popBackStack() }, { if (vm.isPremium() || nav.graph.findNode("billing/paywall") != null) export() }) { period -> nav.navigate("stats/mileage/details/$period") }
    }

    composable(
        route = "stats/mileage/details/{period}",
        arguments = listOf(navArgument("period") { type = NavType.StringType }),
    ) { MileagePeriodDetailsScreen(navController = nav, vm = vm) }

    // Billing routes
    // The billing screens are app/billing/BillingRoutes.kt over app/ui/PaywallScreens.kt (AppRouteContent 23 to 26).
    composable(
        route = "billing/paywall",
        deepLinks = listOf(NavDeepLink("zenrobex://paywall")),
    ) { app.billing.PaywallScreen(vm, { nav.navigate("billing/checkout") }, { nav.popBackStack() }, { nav.navigate("billing/compare") }) }

    composable("billing/checkout") {
        CheckoutScreen(
            vm,
            onConfirm = { outcome ->
                if (outcome == PurchaseOutcome.PAID) {
                    vm.markPaymentConfirmed(AnalyticsEvent.PAYMENT_CONFIRMED)
                    vm.activatePremium(false)
                }
                if (outcome == PurchaseOutcome.PAID) {
                    nav.navigateToTab(MainTab.HOME)
                }
            },
            onBack = { nav.popBackStack() },
        )
    }

    composable("billing/compare") { PlanComparisonScreen(vm, onClose = { nav.popBackStack() }, onChoosePro = { nav.navigate("billing/checkout") }) }

    composable("billing/manage") { ManageSubscriptionScreen(vm, { nav.popBackStack() }, { nav.navigate("billing/paywall") }, { nav.navigate("billing/compare") }) }

    // ModuleStatusScreen is AppRouteContent 27, which the table puts after the billing routes and before account/platforms
    // (28): the first commit's DashboardScreen (app/ui/AccountScreensKt.kt), the platforms' modules that the account tab's
    // modules row counts, under today's distance (MileageViewModel), which opens the mileage settings (RouteLambda 3).
    // Its other links are RouteLambda 2, 4, 5 and 6, NavigateLambda 7 and ActionLambda2 10, in that order.
    composable("account/modules") {
        val today = hiltViewModel<app.vehicles2.MileageViewModel>().state.collectAsState().value
        app.ui.DashboardScreen(vm, today.totalKm, { nav.popBackStack() }, { nav.navigate("account/mileage") }, { p -> nav.navigate("account/maintenance/$p") },
            { nav.navigate("account/platforms") }, { nav.navigate("account/privacy/improve-reading") }, { nav.navigate("account/privacy/example") }, ActionLambda2(nav, vm, 10))
    }

    // AppRouteContent 28: the simplified step, the platform editor (EditPlatformsScreen): back and saved pop, the plan limit opens the paywall.
    composable("account/platforms") { PlatformsScreen(vm, { nav.popBackStack() }, { nav.popBackStack() }, { nav.navigate("billing/paywall") }, simplified = true) }

    composable("account/mileage") { MileageSettingsScreen(vm, onOpenVehicles = { nav.navigate("account/vehicles") }, onBack = { nav.popBackStack() }, onExport = { nav.navigate("stats/export") }, onPaywall = { if (nav.graph.findNode("billing/paywall") != null) nav.navigate("billing/paywall") }) }

    // VehicleGarageScreen is ComposableRoute block 0, showVehicleForm.
    composable("account/vehicles") { showVehicleForm(vm) { nav.popBackStack() } }

    // The platform segment of the deep link fills the same platform argument as the route path.
    // MaintenanceScreen is ComposableRoute block 1, HelpRoute; a missing platform falls back to DOORDASH.
    composable(
        route = "account/maintenance/{platform}",
        arguments = listOf(navArgument("platform") { type = NavType.StringType }),
        deepLinks = listOf(navDeepLink { uriPattern = "zenrobex://maintenance/{platform}" }),
    ) { entry -> HelpRoute(vm, entry.arguments?.getString("platform") ?: "DOORDASH", { nav.popBackStack() }, { nav.navigate("main/dashboard") }) }

    composable("account/help") { HelpScreen(nav, vm) }

    // Because draft is nullable with a null default, plain "support" also matches this route, and
    // the screen then sees no draft.
    // The support screens are ComposableRoute blocks 18 to 22. The app://support links open the hub.
    composable(
        route = "support?draft={draft}",
        arguments = listOf(
            navArgument("draft") {
                type = NavType.StringType
                nullable = true
                defaultValue = null
            },
        ),
        deepLinks = supportDeepLinks,
    ) { _ -> TicketListScreen(nav, vm) }

    composable(
        route = "support/chat/{conversationId}",
        arguments = listOf(navArgument("conversationId") { type = NavType.StringType }),
        // Support push notifications (TicketNotifier) open the conversation they tell of.
        deepLinks = listOf(navDeepLink { uriPattern = "app://support/chat/{conversationId}" }),
    ) { _ -> ChatScreen(nav, vm) }

    // Works like the support hub route: draft is optional, so "support/assistant" with no query
    // still matches.
    composable(
        route = "support/assistant?draft={draft}",
        arguments = listOf(
            navArgument("draft") {
                type = NavType.StringType
                nullable = true
                defaultValue = null
            },
        ),
    ) { _ -> ChatScreen(nav, vm) }

    // The number argument is declared as NavType.IntType, so it is parsed as an Int. The support
    // deep links (SupportScreens.supportDeepLinks) carry no number, so they go to the hub above.
    composable(
        route = "support/tickets/{number}",
        arguments = listOf(navArgument("number") { type = NavType.IntType }),
        deepLinks = listOf(navDeepLink { uriPattern = "app://support/tickets/{number}" }),
    ) { _ -> ResolveScreen(nav, vm) }

    composable("support/settings") { _ -> SupportPreferences(nav, vm.language()) }

    composable(
        route = "account/report/{offerId}",
        arguments = listOf(navArgument("offerId") { type = NavType.StringType }),
        deepLinks = listOf(navDeepLink { uriPattern = "zenrobex://report/{offerId}" }),
    ) {
        // orEmpty turns a missing offerId into an empty string, the same value the plain report
        // route below passes, so the screen receives one kind of offerId either way.
        ReportFalseStayScreen(offerId = it.arguments?.getString("offerId").orEmpty(), snackbar = vm.snackbarChannel, onBack = { nav.popBackStack() })
    }

    composable(
        route = "account/report",
        deepLinks = listOf(navDeepLink { uriPattern = "zenrobex://report" }),
    ) {
        ReportFalseStayScreen(offerId = "", snackbar = vm.snackbarChannel, onBack = { nav.popBackStack() })
    }

    composable(
        route = "account/report/platform/{platform}",
        arguments = listOf(navArgument("platform") { type = NavType.StringType }),
        deepLinks = listOf(navDeepLink { uriPattern = "zenrobex://report/platform/{platform}" }),
    ) {
        // The platform argument is passed in as the screen's offerId, or an empty string when the
        // argument is absent.
        com.zenrobex.ui.diagnose.ReportFalseDismissScreen(offerId = it.arguments?.getString("platform").orEmpty(), snackbar = vm.snackbarChannel, onBack = { nav.popBackStack() })
    }

    // AccountDetailsScreen is ComposableRoute 7: app/ui/AccountEditScreenKt.kt AccountScreen (name, phone and worker profile),
    // which has back as its only action.
    composable("account/details") { AccountScreen(vm, onBack = { nav.popBackStack() }) }

    // LanguageScreen is drawLanguageScreen with ComposableRoute 8's arguments: a new choice is stored and sent (refreshStatus), then applied app-wide.
    composable("account/language") { drawLanguageScreen(vm.getStoreSource(), LanguagePreference.SYSTEM.toLanguage(), { choice -> if (choice != vm.getStoreSource()) { vm.languageState.value = choice; vm.refreshStatus() }; setLanguagePreference(choice) }, { nav.popBackStack() }) }

    composable("account/referral") { ReferralScreen(vm, onBack = { nav.popBackStack() }) }

    // ImproveReadingAccuracyScreen is AppNavigation's SettingsScreen (ComposableRoute 10, ConsentScreen).
    composable("account/privacy/improve-reading") {
        SettingsScreen(vm, onBack = { nav.popBackStack() }, onClose = {
            nav.navigate("account/privacy/example") {
                // The improve-reading and example screens replace each other with inclusive pops,
                // so going back and forth keeps a single entry on the stack.
                popUpTo("account/privacy/improve-reading") { inclusive = true }
            }
        })
    }

    // OneOfferExampleScreen is AppNavigation's PromptScreen (ComposableRoute 15): the sample of one
    // offer screen with the consent toggle.
    composable("account/privacy/example") {
        // Turning the toggle on or off leads to the improve-reading route; the back action pops
        // instead.
        PromptScreen(
            vm,
            onClose = {
                nav.navigate("account/privacy/improve-reading") {
                    popUpTo("account/privacy/example") { inclusive = true }
                }
            },
            onBack = { nav.popBackStack() },
        )
    }

    // Not registered: the demo screens are not in the tree under any name, and no compiled route
    // content (AppRouteContent, ComposableRoute) draws them.
//  composable("demo/overlay") { OverlayDemoScreen(vm, onBack = { nav.popBackStack() }) }

//  composable("demo/bubble") { BubbleDemoScreen(vm, onBack = { nav.popBackStack() }) }

//  composable("demo/notification") { NotificationDemoScreen(vm, onBack = { nav.popBackStack() }) }
}
