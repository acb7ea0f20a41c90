/*
 * Holds one snapshot of the mileage report screen: the chosen period with its summary and
 * deduction, the monthly breakdown, and the country used.
 */
package app.mileage3

import app.mileage.MileagePeriod
import app.mileage.MileageSummary
import app.mileage2.MileageMonthReport
import app.offers.Country
import app.offers.MileageDeduction

data class MileageReportState(
    val period: MileagePeriod,
    val summary: MileageSummary,
    val deduction: MileageDeduction?,
    val months: List<MileageMonthReport>,
    val country: Country,
    val reportsEnabled: Boolean = true,
)
