/*
 * The home tab's body (main/dashboard): the module interruption banner of the first selected
 * platform whose offers can't be read (and that the user hasn't closed), then the bubble card,
 * status legend and footer of HomeScreenContent. The card's status comes from the reader's mode
 * through BubbleSceneFactory, and its summary is today's accepted earnings over the offers stored
 * in the database, on the same work day the stats tab uses. It stands for the compiled
 * PaywallScreenContent kind 0 (app.schedule.ui.MainScreen), whose parts are not in the tree; its
 * topBar slot, as MainScreen's, holds the profile suggestion card (SuggestionCardScreen).
 */
package app.consent.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.bubble.BubbleSceneFactory
import app.gk.state.GkViewModel
import app.gk.state.OffersViewModel
import app.mileage.StatsSnapshot
import app.mileage.workDate
import app.offers.Platform
import app.ui.theme.LocalGkColors

@Composable
fun HomeScreen(
    vm: GkViewModel,
    modifier: Modifier,
    onRules: () -> Unit,
    onReport: (Platform) -> Unit,
    onMoreInfo: (Platform) -> Unit,
    topBar: @Composable () -> Unit = {},
) {
    val notices = hiltViewModel<NoticesViewModel>()
    val noticeState by notices.noticeIds.collectAsState()
    val offersVm = hiltViewModel<OffersViewModel>()
    val activity by offersVm.activeProfile.collectAsState()
    val day by offersVm.profileState.collectAsState()
    // Today's work day: accepted offers' earnings, and how many offers came in.
    val stats = remember(activity, day) {
        val today = activity?.offers.orEmpty().filter { it.receivedAt.workDate(day.zone, day.startHour) == day.start }
        StatsSnapshot(today.filter { it.accepted }.sumOf { it.totalEarnings }, today.size)
    }
    // As PaywallScreenContent kind 0: the first selected platform that is interrupted and not
    // dismissed.
    val interrupted = vm.selectedPlatforms.firstOrNull {
        noticeState.interrupted.containsKey(it) && it !in noticeState.dismissed
    }
    val status = BubbleSceneFactory.buildScene(vm.serviceMode.value, emptyList(), stats.value, interrupted, emptySet(), null, false)
    val ignored = remember { mutableStateOf(false) }
    Column(modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(20.dp)) {
        topBar()
        if (interrupted != null) {
            ModuleNoticeBanner(
                interrupted,
                onClose = { notices.markNoticeDismissed(interrupted) },
                onReport = { onReport(interrupted) },
                onMoreInfo = { onMoreInfo(interrupted) },
            )
            Spacer(Modifier.height(16.dp))
        }
        HomeScreenContent(LocalGkColors.current, status, vm.language(), vm, onRules, onRules, stats, ignored)
    }
}
