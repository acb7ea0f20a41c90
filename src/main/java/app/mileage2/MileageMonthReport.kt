package app.mileage2

import app.mileage.MileageSummary
import app.offers.MileageDeduction

/**
 * One month of mileage: its [summary], the [deduction] if there is one, and
 * whether the month is still [inProgress].
 */
data class MileageMonthReport(
  val summary: MileageSummary,
  val deduction: MileageDeduction?,
  val inProgress: Boolean,
)
