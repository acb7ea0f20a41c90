/*
 * The periods the mileage report and the mileage details show, each ending today: the day, the
 * last 7 days, the last 30 days and the last 12 months (from the first day of the month eleven
 * months back). The report's bar chart draws one column per day, or per month for YEAR; the
 * details route carries the period by name (stats/mileage/details/WEEK).
 */
package app.mileage

import java.time.LocalDate

enum class MileagePeriod {
    TODAY,
    WEEK,
    MONTH,
    YEAR;

    /** First day of the period that ends on [today]. */
    fun startDate(today: LocalDate): LocalDate = when (this) {
        TODAY -> today
        WEEK -> today.minusDays(6)
        MONTH -> today.minusDays(29)
        YEAR -> today.withDayOfMonth(1).minusMonths(11)
    }
}
