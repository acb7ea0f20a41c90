/*
 * What the stats screen (app/mileage3/StatsKt.kt StatsScreen) computes for a window of 1, 7 or 30
 * work days and its body (WeatherHistoryContent) shows: the window's days, the earnings of the
 * accepted offers with the change against the window before in percent (null when that one earned
 * nothing), one bar per day, the per-platform breakdown, the hourly intensity of 16:00-23:00 with
 * its peak hour, the most frequent destinations and the segment kilometres. The body reads some of
 * them under other names (endDate, startDate, changePercent, entries, hourlyShares, peakHour,
 * extraTotal), kept here as getters.
 */
package app.mileage

import app.offers.Platform
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId

data class PeriodStats(
    val selDay: LocalDate,
    val periodStart: LocalDate,
    val total: Double,
    val deltaPct: Int?,
    val bars: List<DayBar>,
    val platforms: List<PlatformStat>,
    val heat: List<Float>,
    val hotSpot: Int?,
    val zones: List<String>,
    val tripKm: Double,
) {
    val endDate: LocalDate get() = selDay
    val startDate: LocalDate get() = periodStart
    val changePercent: Int? get() = deltaPct
    val entries: List<PlatformStat> get() = platforms
    val hourlyShares: List<Float> get() = heat
    val peakHour: Int? get() = hotSpot
    val extraTotal: Double get() = tripKm
}

/** One platform of a window: earnings per hour ([amount]), per km ([distance]) and its [share] of the total. */
data class PlatformStat(val source: Platform, val amount: Double, val distance: Double, val share: Float)

/** Totals of a report range: earnings, business km, trip km and the number of work days. */
data class PeriodTotals(val earnings: Double, val businessKm: Double, val tripKm: Double, val workDays: Int)

/** Earnings per km of [offers] over the km they give, 0.0 when none gives a distance. */
fun earningsPerKm(offers: List<ActivityOffer>): Double {
    val withKm = offers.filter { (it.km ?: 0.0) > 0.0 }
    val km = withKm.sumOf { it.km ?: 0.0 }
    return if (km > 0.0) withKm.sumOf { it.totalEarnings } / km else 0.0
}

/** The work day this instant belongs to (see [workDate]). */
fun Instant.workDate(zone: ZoneId, startHour: Int): LocalDate = workDate(this, zone, startHour)

