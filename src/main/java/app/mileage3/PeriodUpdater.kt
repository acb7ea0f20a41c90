/*
 * Switches the report view model to a new period. Only when the period actually differs does it
 * store the new value and launch ReportPeriodLoader in the view model's scope.
 */
package app.mileage3

import androidx.lifecycle.viewModelScope
import app.offers.ReportPeriod
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PeriodUpdater(
    private val viewModel: MileageReportViewModel,
    private val period: ReportPeriod,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val selectedPeriod = viewModel.selectedPeriod
        if (selectedPeriod.value != period) {
            selectedPeriod.value = period
            viewModel.viewModelScope.launch(block = ReportPeriodLoader(viewModel, period))
        }
    }
}
