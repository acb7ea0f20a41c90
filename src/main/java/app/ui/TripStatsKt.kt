/*
 * Computes mileage and earnings figures from activity segments and offers. Every date filter turns
 * an Instant into a LocalDate in the caller's ZoneId, through either segmentDate or workDate, so
 * all calls need the same zone for their totals to agree. computeTax prices non-personal km one
 * calendar year at a time against a rate it looks up. buildReport gives per-day and range totals
 * with revenue and vehicle cost per km. dailySummary reduces one work date to earnings, rates and
 * an active time span, and takes its per-km figure from weightedAverage.
 */
package app.ui

import app.mileage.ActivityOffer
import app.mileage.ActivitySegment
import app.mileage.ActivityTotals
import app.mileage.MileageDayTotals
import app.mileage.MileageSummary
import app.mileage.workDate
import app.offers.Country
import app.offers.MileageDeduction
import app.offers.MileageKind
import app.offers.MileageRate
import app.offers.Vehicle
import java.time.Duration
import java.time.LocalDate
import java.time.ZoneId

/**
 * A segment belongs to the day on which it started in the zone, so a segment that runs past
 * midnight is never split across two dates.
 */
fun segmentDate(s: app.mileage.ActivitySegment, zone: ZoneId): LocalDate =
    s.startedAt.atZone(zone).toLocalDate()

fun currentThreadId(): Long = Thread.currentThread().id

/** Returns null if no rate is found for a year of the range or for the year of [to]. */
fun computeTax(
    segments: List<ActivitySegment>,
    date: LocalDate,
    to: LocalDate,
    zone: ZoneId,
    rates: List<MileageRate>,
    country: Country
): MileageDeduction? {
    // Everything except PERSONAL counts toward the deduction, and the per-year filters below trim
    // these segments to the range.
    val driveKinds = segments.filter { it.kind != MileageKind.PERSONAL }

    var tax = 0.0
    // Each calendar year the range touches is priced on its own. A range spanning two years
    // therefore needs two rates, and the function returns null if either is missing.
    for (year in (date.year..to.year)) {
        val rateForYear = findRate(rates, country, year) ?: return null// нет ставки для этого года
        val yearStart = LocalDate.of(year, 1, 1)
        // Only the first year can start mid-year. Later years start on their first day, so
        // driveKmBefore is zero for them.
        val from = if (date.isBefore(yearStart)) yearStart else date
        val yearEnd = yearStart.plusYears(1).minusDays(1)
        val to = minOf(to, yearEnd)
        // This is the km driven earlier in the same year but before the range start. With 300 km
        // before and 200 km in range, the added cost is costFor(500) minus costFor(300).
        val driveKmBefore = driveKinds
            .filter { segmentDate(it, zone) >= yearStart && segmentDate(it, zone) < from }
            .sumOf { it.km }
            .coerceAtLeast(0.0)
        val driveKmRange = driveKinds
            .filter { segmentDate(it, zone) in from..to }
            .sumOf { it.km }
            .coerceAtLeast(0.0)
        // cost of this year's range on top of the km already driven earlier in the same year
        tax += rateForYear.costFor(driveKmRange + driveKmBefore) -
                rateForYear.costFor(driveKmBefore)
    }
    // Outside the loop, to is the parameter again rather than the clipped value. When date is
    // after to, the loop never runs and the result carries a zero amount.
    return findRate(rates, country, to.year)?.let { MileageDeduction(tax, it) }
}

fun List<ActivitySegment>.sumForType(kind: MileageKind): Double =
    filter { it.kind == kind }.sumOf { it.km }

/**
 * Only closed segments whose end is after their start are counted, so open or zero-length segments
 * add nothing.
 */
fun List<ActivitySegment>.totalDuration(kind: MileageKind): Duration {
    return this
        .filter { it.kind == kind && it.endedAt != null && it.endedAt!!.isAfter(it.startedAt) }
        .fold(java.time.Duration.ZERO) { acc, seg ->
            acc.plus(java.time.Duration.between(seg.startedAt, seg.endedAt!!))
        }
}

/**
 * Offers without km are dropped from both sums. For example, 20 earned over 10 km plus 30 earned
 * over 30 km gives 50 / 40 = 1.25. A total of zero km returns 0.0 instead of dividing.
 */
fun weightedAverage(offers: List<ActivityOffer>): Double {
    val valid = offers.filter { it.km != null }
    val totalKm = valid.sumOf { it.km ?: 0.0 }
    if (totalKm <= 0.0) return 0.0
    val totalPay = valid.sumOf { it.totalEarnings }
    return totalPay / totalKm
}

fun buildReport(
    segments: List<ActivitySegment>,
    offers: List<ActivityOffer>,
    date: LocalDate,
    to: LocalDate,
    zone: ZoneId,
    vehicles: List<Vehicle>
): MileageSummary {
    // Both ends of the range are inclusive.
    val inRange = segments.filter { segmentDate(it, zone) >= date && segmentDate(it, zone) <= to }

    val days = inRange
        .groupBy { segmentDate(it, zone) }

    // There is one entry for each calendar day from date to to inclusive, with zeros for days that
    // have no segments. The list is empty when date is after to, and only TRIP, APPROACH and
    // PERSONAL km are summed.
    val dayTotals = generateSequence(date) { it.plusDays(1) }
        .takeWhile { it <= to }
        .map { d ->
            val daySegs = days[d] ?: emptyList()
            MileageDayTotals(
                date = d,
                tripKm = daySegs.sumForType(MileageKind.TRIP),
                approachKm = daySegs.sumForType(MileageKind.APPROACH),
                personalKm = daySegs.sumForType(MileageKind.PERSONAL)
            )
        }.toList()

    val totalTrip = dayTotals.sumOf { it.tripKm }
    val totalApproach = dayTotals.sumOf { it.approachKm }
    val totalPersonal = dayTotals.sumOf { it.personalKm }
    // Revenue counts accepted offers received within the range on the zone's calendar, whether or
    // not any segment exists that day.
    val totalRevenue = offers.filter {
        it.accepted && it.receivedAt.atZone(zone).toLocalDate().let { pd -> pd >= date && pd <= to }
    }.sumOf(ActivityOffer::totalEarnings)

    val totalKm = totalTrip + totalApproach
    // Revenue per km divides by trip plus approach km only, so personal driving does not dilute
    // it. The value is null when that distance is zero.
    val revenuePerKm = if (totalKm > 0) totalRevenue / totalKm else null

    // Weighted average cost per km from vehicle assignments
    val vehicleCosts = vehicles.mapNotNull { v ->
        v.costPerKm?.let { cost -> v.id to cost }
    }.toMap()

    // This is a km-weighted average vehicle cost over non-personal segments with positive km and a
    // priced vehicle. For example, 100 km at 0.3 and 50 km at 0.6 give (30 + 30) / 150 = 0.4.
    val weightedVehicleSegments = inRange
        .filter { it.kind != MileageKind.PERSONAL && it.km > 0 && vehicleCosts.containsKey(it.vehicleId) }
    val totalVehicleKm = weightedVehicleSegments.sumOf { it.km }
    val vehicleCostPerKm = if (totalVehicleKm > 0)
        weightedVehicleSegments.sumOf { it.km * (vehicleCosts[it.vehicleId] ?: 0.0) } / totalVehicleKm
    else null

    // The reported total includes personal km, unlike the per-km figures.
    val summaryTotalKm = totalKm + totalPersonal

    return MileageSummary(
        from = date,
        to = to,
        totalKm = summaryTotalKm,
        tripKm = totalTrip,
        approachKm = totalApproach,
        personalKm = totalPersonal,
        perDay = dayTotals,
        revenue = totalRevenue,
        revenuePerKm = revenuePerKm,
        costPerKm = vehicleCostPerKm,
        netRevenuePerKm = if (revenuePerKm != null && vehicleCostPerKm != null)
            revenuePerKm - vehicleCostPerKm else null
    )
}

/** Totals for one work date: earnings, hourly and per-km rates, offer counts and minutes from the first start to the last end. */
fun dailySummary(
    offers: List<ActivityOffer>,
    segments: List<ActivitySegment>,
    date: LocalDate,
    zone: ZoneId,
    workStartHour: Int
): app.mileage.ActivityTotals {
    // Offers and segments are assigned to a date by workDate with workStartHour, not by the plain
    // calendar date.
    val dayOffers = offers.filter { workDate(it.receivedAt, zone, workStartHour) == date }
    val daySegments = segments.filter { workDate(it.startedAt, zone, workStartHour) == date }

    if (dayOffers.isEmpty() && daySegments.isEmpty()) return app.mileage.ActivityTotals.EMPTY

    val acceptedOffers = dayOffers.filter { it.accepted }
    val earnings = acceptedOffers.sumOf { it.totalEarnings }
    val accepted = acceptedOffers.size
    // Every offer that is not accepted counts as rejected.
    val rejected = dayOffers.count { !it.accepted }

    val offerStarts: List<java.time.Instant> = dayOffers.map { offer -> offer.receivedAt }
    val segmentStarts = daySegments.map { it.startedAt }
    val allStarts = offerStarts + segmentStarts
    // An offer's activity ends its minutes after receipt, and an open segment ends at its own
    // start.
    val offerEnds = dayOffers.map { offer -> offer.receivedAt.plusSeconds((offer.minutes.toLong() * 60)) }
    val segmentEnds = daySegments.map { it.endedAt ?: it.startedAt }
    val allEnds = offerEnds + segmentEnds
    val first = allStarts.minOrNull()
    val last = allEnds.maxOrNull()
    // The span runs from the earliest start to the latest end, truncated to whole minutes and
    // floored at zero. Gaps between jobs therefore count as time.
    val totalMinutes = if (first != null && last != null)
        java.time.Duration.between(first, last).toMinutes().toInt().coerceAtLeast(0)
    else 0
    // For example, 45 earned over a 90-minute span gives 45 / 1.5 = 30 per hour. A zero span
    // yields 0.0.
    val perH = if (totalMinutes > 0) earnings / (totalMinutes / 60.0) else 0.0

    return app.mileage.ActivityTotals(
        earnings = earnings,
        perHour = perH,
        perKm = weightedAverage(acceptedOffers),
        totalOffers = dayOffers.size,
        accepted = accepted,
        rejected = rejected,
        totalMinutes = totalMinutes
    )
}
