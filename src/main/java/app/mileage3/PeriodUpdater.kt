/*
 * Switches the report view model to a new period. Only when the period actually differs does it
 * store the new value and launch ReportPeriodLoader in the view model's scope.
 */
package app.mileage3

import androidx.lifecycle.viewModelScope
import app.mileage.MileagePeriod
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PeriodUpdater(
    private val viewModel: MileageReportViewModel,
    private val period: MileagePeriod,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val selectedPeriod = viewModel.periodFlow
        if (selectedPeriod.value != period) {
            selectedPeriod.value = period
            viewModel.viewModelScope.launch(block = ReportPeriodLoader(viewModel, period))
        }
    }
}
