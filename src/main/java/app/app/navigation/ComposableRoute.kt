/*
 * Supplies the composable content for navigation destinations as a class that the navigation graph
 * calls with each back stack entry. The constructor fixes `blockIndex`, and each call to `invoke`
 * uses it to choose one screen. Every branch passes the shared `GkViewModel` to its screen.
 * Callbacks are built as `NavControllerAction`, `NavControllerCallback` or `NavControllerConsumer`
 * objects that wrap the `NavHostController` with an integer tag, and they are wrapped in
 * `remember` so their identity stays stable across recompositions. Some branches read route
 * arguments from the entry's bundle or get a Hilt ViewModel scoped to the current composition
 * owner.
 */
package app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.offers.Country
import app.offers.PlanType
import domain.Platform
import app.coroutines.FlowAdapter
import app.vehicles2.HelpActions
import app.vehicles2.HelpViewModel
import app.vehicles2.PreferenceSetter
import help.drawLanguageScreen
import app.mileage3.OfferViewModel
import app.data.LanguagePreference
import query.PlatformOffersQuery
import repository.RepositoryTransform
import screens.AppScreen
import screens.ChoiceScreen
import screens.ConsentScreen
import screens.CountryDetailScreen
import screens.ItemListScreen
import screens.OfferFormScreen
import screens.PermissionsScreen
import screens.PromptScreen
import screens.SettingsScreen
import screens.StatusScreen
import app.gk.state.GkViewModel
import support.ChatScreen
import support.ResolveScreen
import support.SupportPreferences
import support.TicketListScreen
import ui.AccountScreen
import ui.FaqPane
import ui.HelpRoute
import ui.VersionScreen
import ui.createFlow
import ui.showVehicleForm

/**
 * Content of the navigation graph's composable destinations; [blockIndex] selects the screen.
 */
class ComposableRoute(
    private val config: GkViewModel,
    private val routeKey: NavHostController,
    private val blockIndex: Int
) : @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit {

    /**
     * Takes the same three values with the controller first and forwards them to the primary
     * constructor, so callers can use either argument order.
     */
    constructor(routeKey: NavHostController, config: GkViewModel, blockIndex: Int) : this(config, routeKey, blockIndex)

    @Composable
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // The index is fixed per instance, so a given instance always draws the same branch and
        // the branch never switches during its lifetime.
        when (blockIndex) {
            0 -> {
                showVehicleForm(
                    config, remember(routeKey) { NavControllerAction(routeKey, 13) }
                )
            }

            1 -> {
                // A missing argument bundle or a missing "platform" key both fall back to the
                // fixed default string rather than null.
                val platform = backStackEntry.arguments?.getString("platform") ?: "DOORDASH"
                HelpRoute(
                    config,
                    platform,
                    remember(routeKey) { NavControllerAction(routeKey, 15) },
                    remember(routeKey) { NavControllerAction(routeKey, 16) }
                )
            }

            2 -> {
                val vm = hiltViewModel<HelpViewModel>()
                val state = vm.stateFlow.collectAsState()
                val subscription = config.subscription
                // Unlocked subscriptions count as PRO whatever their plan. For example, a locked
                // subscription on a non-PRO plan gives false, and any unlocked one gives true.
                val isPro = (if (subscription.isUnlocked()) PlanType.PRO else subscription.plan) == PlanType.PRO
                val value = state.value
                val doSearch = remember(routeKey) { NavControllerAction(routeKey, 17) }
                val onSubmitFeedback = remember(routeKey) { NavControllerAction(routeKey, 18) }
                val onExportLogs = remember(routeKey) { NavControllerAction(routeKey, 19) }
                // Method references are remembered against `vm`, so FaqPane receives the same
                // callback instances until the ViewModel itself changes.
                val onQueryChanged = remember(vm) { vm::onQuery }
                val onToggleExpanded = remember(vm) { vm::toggle }
                val onRetry = remember(vm) { vm::load }
                val onOpenAi = remember(routeKey) { NavControllerConsumer(routeKey, 8) }
                FaqPane(
                    isPro, value, HelpActions(
                        doSearch = doSearch,
                        onSubmitFeedback = onSubmitFeedback,
                        onExportLogs = onExportLogs,
                        onQueryChanged = onQueryChanged,
                        onToggleExpanded = onToggleExpanded,
                        onRetry = onRetry,
                        onOpenAi = onOpenAi
                    )
                )
            }

            3 -> {
                // A missing argument becomes an empty id, which is still passed to both `stateFor`
                // and the form.
                val offerId = backStackEntry.arguments?.getString("offerId") ?: ""
                val vm = hiltViewModel<OfferViewModel>()
                // Keyed on the id, so a different offerId for the same entry asks the ViewModel
                // for fresh state instead of reusing the old one.
                val state = remember(offerId) { vm.stateFor(offerId) }
                OfferFormScreen(
                    config,
                    state,
                    remember(routeKey) { NavControllerAction(routeKey, 20) },
                    offerId
                )
            }

            4 -> {
                val vm = hiltViewModel<OfferViewModel>()
                // Has no key, so the default state is created once and kept for as long as this
                // destination stays in the composition.
                val state = remember { vm.defaultState() }
                OfferFormScreen(
                    config,
                    state,
                    remember(routeKey) { NavControllerAction(routeKey, 21) }
                )
            }

            5 -> {
                // `fromNvValue` can yield null, which covers both an absent argument and an
                // unrecognised value.
                val countryParam = Country.fromNvValue(backStackEntry.arguments?.getString("country"))
                // Without a usable country argument, the screen is shown for `config.account`
                // instead.
                val country = countryParam ?: config.account
                CountryDetailScreen(
                    config, remember(routeKey) { NavControllerAction(routeKey, 14) },
                    country
                )
            }

            6 -> {
                val platformName = backStackEntry.arguments?.getString("platform")
                // Matches the enum name exactly and is case-sensitive, so any other spelling or a
                // missing argument leaves `platform` null.
                val platform = Platform.entries.firstOrNull { it.name == platformName }
                val vm = hiltViewModel<OfferViewModel>()
                // Uses the ordinal as the key and -1 for no platform, so the state is rebuilt
                // whenever the resolved platform changes, including a switch between some platform
                // and none.
                val state = remember(platform?.ordinal ?: -1) {
                    if (platform != null) {
                        // Offers of the selected platform, observed on the offer_records table
                        val repository = vm.repository
                        val dao = repository.dao
                        // The database flow is built from the ViewModel's own repository DAO, tied
                        // to the table name and to a query bound to the chosen platform.
                        val records = createFlow(dao.database, arrayOf("offer_records"), PlatformOffersQuery(dao, platform))
                        FlowAdapter(11, RepositoryTransform(records, repository, 2))
                    } else {
                        // With no recognised platform, this gives the same default state as index
                        // 4.
                        vm.defaultState()
                    }
                }
                OfferFormScreen(config, state, remember(routeKey) { NavControllerAction(routeKey, 25) })
            }

            7 -> {
                AccountScreen(
                    config, remember(routeKey) { NavControllerAction(routeKey, 26) }
                )
            }

            8 -> {
                val languagePreference = config.storeSource
                // The language value always comes from `SYSTEM` and is not read from the stored
                // preference passed alongside it.
                val language = LanguagePreference.SYSTEM.toLanguage()
                drawLanguageScreen(
                    languagePreference,
                    language,
                    remember(config) { PreferenceSetter(config, 14) },
                    remember(routeKey) { NavControllerAction(routeKey, 27) }
                )
            }

            9 -> {
                VersionScreen(
                    config, remember(routeKey) { NavControllerAction(routeKey, 28) }
                )
            }

            10 -> {
                // This screen mixes both callback kinds: one action for its own navigation and one
                // plain callback.
                SettingsScreen(
                    config,
                    remember(routeKey) { NavControllerAction(routeKey, 29) },
                    remember(routeKey) { NavControllerCallback(routeKey, 0) }
                )
            }

            11 -> {
                ItemListScreen(
                    config, remember(routeKey) { NavControllerCallback(routeKey, 2) }
                )
            }

            12 -> {
                // Three callbacks are passed, and the final argument is always null here.
                AppScreen(
                    config,
                    remember(routeKey) { NavControllerCallback(routeKey, 3) },
                    remember(routeKey) { NavControllerCallback(routeKey, 4) },
                    remember(routeKey) { NavControllerCallback(routeKey, 5) },
                    null
                )
            }

            13 -> {
                StatusScreen(
                    config, remember(routeKey) { NavControllerCallback(routeKey, 6) }
                )
            }

            14 -> {
                // Takes three separately tagged actions and a null final argument.
                ConsentScreen(
                    config,
                    remember(routeKey) { NavControllerAction(routeKey, 22) },
                    remember(routeKey) { NavControllerAction(routeKey, 23) },
                    remember(routeKey) { NavControllerAction(routeKey, 24) },
                    null
                )
            }

            15 -> {
                PromptScreen(
                    config,
                    remember(routeKey) { NavControllerCallback(routeKey, 7) },
                    remember(routeKey) { NavControllerCallback(routeKey, 8) }
                )
            }

            16 -> {
                PermissionsScreen(
                    config,
                    remember(routeKey) { NavControllerCallback(routeKey, 9) },
                    remember(routeKey) { NavControllerCallback(routeKey, 10) }
                )
            }

            17 -> {
                ChoiceScreen(
                    config,
                    remember(routeKey) { NavControllerCallback(routeKey, 11) },
                    remember(routeKey) { NavControllerCallback(routeKey, 12) }
                )
            }

            18 -> {
                // The support screens take the controller and config directly and build their own
                // navigation.
                TicketListScreen(routeKey, config)
            }

            19 -> {
                // Indices 19 and 20 both render the chat screen with identical arguments.
                ChatScreen(routeKey, config)
            }

            20 -> {
                ChatScreen(routeKey, config)
            }

            21 -> {
                ResolveScreen(routeKey, config)
            }

            else -> {
                // Covers index 22 and any other value, including negatives, and passes only
                // `platformConfig` instead of the whole config.
                SupportPreferences(routeKey, config.platformConfig)
            }
        }
    }
}
