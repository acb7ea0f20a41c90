/*
 * The report routes' screen (account/report, account/report/{offerId}; zenrobex://report...): the
 * first commit's OfferFormScreen (app/schedule/ui/AppNavigation.kt) over the offer's page state as
 * the history reads it, or over the offer read last when the id is empty (none on the platform
 * route); the activity's GkViewModel is the app's view model. The outcome of a send goes to the
 * snackbar channel. On the platform route the report is about [platform] when no stored offer
 * names one.
 */
package app.consent.ui2

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import app.gk.state.GkViewModel
import app.history.ui.DetailLoaded
import app.history.ui.DetailLoading
import app.history.ui.DetailState
import app.mileage3.OfferViewModel
import app.offers.Platform
import app.schedule.ui.OfferFormScreen
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.update

@Composable
fun ReportFalseStayScreen(offerId: String, snackbar: SendChannel<String>, onBack: () -> Unit, platform: Platform? = null) {
    val vm = hiltViewModel<GkViewModel>(LocalContext.current as ComponentActivity)
    val history = hiltViewModel<OfferViewModel>()
    val report = hiltViewModel<ReportViewModel>()
    val state by report.state.collectAsState()
    // On the platform route the form is about [platform] while no stored offer names one.
    LaunchedEffect(state.platform, platform) {
        if (platform != null && state.platform == null) report.state.update { it.copy(platform = platform) }
    }
    LaunchedEffect(state.sendState) {
        state.sendState?.let { snackbar.trySend(it.name) }
    }
    // Without an offer id, off the platform route, the report is on the offer read last, as the first commit's
    // report route without an id shows the history's default state; before the first offer there is no form to send.
    val offerState: Flow<DetailState> = remember(offerId, platform) {
        when {
            offerId.isNotEmpty() -> history.detail(offerId)
            platform != null -> flowOf(DetailLoaded(null))
            else -> flow { report.repository.latestOfferId()?.let { emitAll(history.detail(it)) } ?: emit(DetailLoading) }
        }
    }
    OfferFormScreen(vm, offerState, onBack, offerId)
}
