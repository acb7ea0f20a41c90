/*
 * Points a `ReportViewModel` at a distance unit and report key, then either resets its form state
 * or starts loading it.
 */
package app.navigation

import androidx.lifecycle.viewModelScope
import app.consent.ui2.ReportViewModel
import app.consent.ui2.ReportUiState
import app.consent.ui2.loadReportFormCoroutine
import app.offers.DistanceUnit
import app.offers.Offer
import kotlinx.coroutines.launch

internal class LoadUnitCoroutine(
    private val viewModel: ReportViewModel,
    private val unitKey: String?,
    private val unit: DistanceUnit,
    private val initialPreset: Offer?,
) {
    fun load() {
        val hasPreset = initialPreset != null
        viewModel.platform = unit
        val previousId = viewModel.reportId
        val state = viewModel.state
        // If the key is unchanged and loading has finished, nothing more happens beyond updating
        // `platform`; a stuck loading state forces a reload.
        if (unitKey != previousId || state.value.loading) {
            viewModel.reportId = unitKey
            if (unitKey == null) {
                // A null key resets to a default `ReportUiState` without launching any work.
                state.value = ReportUiState()
            } else {
                // The load runs in `viewModelScope`, so it is cancelled with the view model.
                viewModel.viewModelScope.launch {
                    loadReportFormCoroutine(viewModel, unitKey, hasPreset)
                }
            }
        }
    }
}
