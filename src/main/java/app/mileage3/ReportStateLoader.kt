/*
 * Builds a complete report snapshot from segments, vehicles, offers and rates that are already
 * loaded. It summarises the current month and up to five earlier ones, drops earlier months with
 * no distance, and attaches a tax deduction to each. It then computes the summary and deduction
 * for the selected period up to today. Today and the time zone come from the view model, so every
 * range shares one reference day.
 */
package app.mileage3

import app.mileage.ActivityOffer
import app.mileage.ActivitySegment
import app.mileage.MileagePeriod
import app.mileage.MileageSummary
import app.mileage2.MileageMonthReport
import app.offers.Country
import app.offers.MileageRate
import app.offers.Vehicle
import app.ui.buildReport
import app.ui.computeTax
import java.time.LocalDate
import java.util.ArrayList

internal class ReportStateLoader(
    val viewModel: MileageReportViewModel,
    val segmentsAndVehicles: Pair<List<ActivitySegment>, List<Vehicle>>,
    val offers: List<ActivityOffer>,
    val period: MileagePeriod,
    val rates: List<MileageRate>,
    val country: Country,
) : Function0<MileageReportState> {

    override fun invoke(): MileageReportState {
        val segments = segmentsAndVehicles.first
        val vehicles = segmentsAndVehicles.second
        val today = viewModel.today
        val zone = viewModel.clock.getZone()

        val currentPeriod = period.startDate(today)
        // First day of the current month, the anchor from which every monthly range is counted
        // back.
        val today2 = today.withDayOfMonth(1)

        // The current month and the five before it, newest first
        val months = ArrayList<MileageSummary>()
        for (monthsBack in 0 until 6) {
            val currentStart = today2.minusMonths(monthsBack.toLong())
            var currentEnd: LocalDate

            // A past month runs to its last day, found by adding one month and stepping back one
            // day. The current month stops at today, so if today is the 15th it covers the 1st to
            // the 15th.
            if (monthsBack != 0) {
                currentEnd = currentStart.plusMonths(1L).minusDays(1L)
            } else {
                currentEnd = today
            }

            val report = buildReport(
                    segments,
                    offers,
                    currentStart,
                    currentEnd,
                    zone,
                    vehicles
                )
                months.add(report)
        }

        // The current month always stays; earlier months only when they have data
        val filteredMonths = ArrayList<MileageSummary>()
        for ((index, report) in months.withIndex()) {
            if (index == 0 || !report.hasNoTotalKm) {
                filteredMonths.add(report)
            }
        }

        val months2 = ArrayList<MileageMonthReport>()

        for (item in filteredMonths) {
            val report = item
            val deduction = computeTax(
                segments,
                report.from,
                report.to,
                zone,
                rates,
                country
            )
            val result = MileageMonthReport(
                report,
                deduction,
                report.to == today
            )
            months2.add(result)
        }

        val built = buildReport(segments, offers, currentPeriod, today, zone, vehicles)
        val total = computeTax(segments, currentPeriod, today, zone, rates, country)

        return MileageReportState(period, built, total, months2, country)
    }
}
