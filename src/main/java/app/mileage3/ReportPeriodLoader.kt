/*
 * What PeriodUpdater launches after a period change: the report state follows periodFlow by
 * itself, so this only brings the rates of the selected country up to date (RatesCollector), since
 * a longer period can reach years whose rates were not needed before. Without a selected country
 * there is nothing to price and it does nothing.
 */
package app.mileage3

import app.mileage.MileagePeriod
import kotlinx.coroutines.CoroutineScope

internal class ReportPeriodLoader(
    private val viewModel: MileageReportViewModel,
    private val period: MileagePeriod,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val country = viewModel.countryFlow.value ?: return
        RatesCollector(viewModel, country).invoke()
    }
}
