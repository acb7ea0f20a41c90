/*
 * The misread-offer report's view model (ProviderSwitch id 12): built from the screen-case service
 * (repository), uploader, configuration, flagged-offer lines and the reading configuration. load
 * (app/navigation/LoadUnitCoroutine.kt) takes the unit the driver types in and finds the offer
 * (loadReportFormCoroutine); the form's edits go into state.input; send refuses a blank report
 * (ReportForm.isBlankReport) or one with a value that is not a number, records the report as a
 * screen case with the stored consent and sends it at once: SENT when the server took it, QUEUED
 * when it stays for the uploader's retries (scheduleRetries), FAILED when the server refused it.
 */
package app.consent.ui2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.db.queries.ScreenCaseState
import app.navigation.LoadUnitCoroutine
import app.offer2.ReadingConfig
import app.offers.DistanceUnit
import app.offers.Offer
import app.report.ScreenCaseConfig
import app.report.ScreenCaseRepository
import app.report.ScreenCaseService
import app.report.ScreenCaseUploader
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ReportViewModel(
    internal val repository: ScreenCaseService,
    internal val uploader: ScreenCaseUploader,
    internal val config: ScreenCaseConfig,
    internal val flags: ScreenCaseRepository,
    internal val readingConfig: ReadingConfig,
) : ViewModel() {
    internal val uiMutable = MutableStateFlow(ReportUiState())

    /** The offer the form was last loaded for; null for none (LoadUnitCoroutine compares it). */
    var reportId: String? = null

    /** The unit the driver types distances in, as LoadUnitCoroutine was given it. */
    var platform: DistanceUnit = DistanceUnit.KM

    /** The form's state, for LoadUnitCoroutine, which resets it. */
    val state: MutableStateFlow<ReportUiState> get() = uiMutable

    /** Loads the form for [offerId] in [unit]; [offer] is the offer when the caller has read it. */
    fun load(offerId: String?, unit: DistanceUnit, offer: Offer?) = LoadUnitCoroutine(this, offerId, unit, offer).load()

    fun setExpected(key: app.extract.FieldKey, text: String) =
        uiMutable.update { it.copy(input = it.input.copy(expected = it.input.expected + (key to text))) }

    fun setComment(text: String) = uiMutable.update { it.copy(input = it.input.copy(comment = text)) }

    fun togglePreview() = uiMutable.update { it.copy(previewExpanded = !it.previewExpanded) }

    /** Records and sends the report; a blank or unreadable form is refused and nothing is recorded. */
    fun send() {
        val state = uiMutable.value
        if (state.input.isBlankReport || state.input.hasInvalidInput()) return
        viewModelScope.launch {
            val offerId = reportId.orEmpty()
            val reported = if (offerId.isEmpty()) null else repository.findOffer(offerId)
            val about = uiMutable.value.platform ?: reported?.platform ?: return@launch
            val id = repository.recordReport(offerId, reported, about, state.input.toReport(platform, uiMutable.value.missing), uploader.consent())
            uploader.uploadDue()
            val outcome = when (uploader.stateOf(id)) {
                ScreenCaseState.SENT -> ReportSendState.SENT
                ScreenCaseState.REJECTED -> ReportSendState.FAILED
                else -> ReportSendState.QUEUED
            }
            uiMutable.update { it.copy(sendState = outcome, alreadyReported = true) }
            // A queued report is sent again once its backoff has passed.
            if (outcome == ReportSendState.QUEUED) uploader.scheduleRetries()
        }
    }
}
