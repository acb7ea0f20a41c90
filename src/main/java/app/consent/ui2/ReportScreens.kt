/*
 * The report routes' screen (account/report, account/report/{offerId}; zenrobex://report...): the
 * report sheet (ReportSheet) over the report view model for one offer, or for no offer when the id
 * is empty. The user's language, distance unit and consent come from the app's view model, the
 * activity's GkViewModel. Sending is allowed only when the form has something to report
 * (ReportForm.isBlankReport); the outcome's message goes to the snackbar channel.
 */
package app.consent.ui2

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import app.gk.state.GkViewModel
import app.offers.Platform
import kotlinx.coroutines.channels.SendChannel

@Composable
fun ReportFalseStayScreen(offerId: String, snackbar: SendChannel<String>, onBack: () -> Unit, platform: Platform? = null) {
    val vm = hiltViewModel<GkViewModel>(LocalContext.current as ComponentActivity)
    val report = hiltViewModel<ReportViewModel>()
    LaunchedEffect(offerId, platform) { report.load(offerId, platform) }
    val state by report.ui.collectAsState()
    val unit = vm.distanceUnit()
    LaunchedEffect(state.sendState) {
        state.sendState?.let { snackbar.trySend(it.name) }
    }
    ReportSheet(
        state,
        if (state.offerFound) report.offer else null,
        vm.language(),
        unit,
        !state.input.isBlankReport,
        report::setExpected,
        report::setComment,
        report::togglePreview,
        { report.send(unit, vm.improvementConsent.value) },
        onBack,
        state.alreadyReported && state.sendState == null,
        null,
    )
}
