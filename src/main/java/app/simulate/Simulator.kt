/*
 * Replays recorded offers through rule profiles with the real RideEvaluator and prepares profiles
 * for that replay. restrictToContext narrows a base profile to a SuggestionContext, passing each
 * kept rule set through convertRules so values are cleared, clamped and step-rounded in the
 * context's unit. compareHistory then summarizes one history under a candidate and a current
 * profile and returns both stats side by side.
 */
package app.simulate

import app.offers.Category
import app.offers.DistanceUnit
import app.offers.Offer
import app.offers.OfferCategories
import app.offers.RuleKind
import app.offers.RuleProfile
import app.offers.RuleSet
import app.offers.UnitConversion
import app.offers.Verdict
import app.offers.VehicleListOps
import app.ui.NutrientFilters
import kotlin.math.ceil
import kotlin.math.floor
import ride.filter.RideEvaluator

/** The Simulator: replays recorded offers through a proposed [RuleProfile] by reusing the real [RideEvaluator]. */
object Simulator {
    /** Rule kinds a suggestion may tune. */
    val tunableRules: Set<RuleKind> = setOf(
        RuleKind.MIN_PRICE,
        RuleKind.MIN_PER_KM,
        RuleKind.MIN_PER_MIN,
        RuleKind.MAX_PICKUP,
        RuleKind.MAX_TRIP_DISTANCE,
        RuleKind.MAX_DURATION,
        RuleKind.MAX_STOPS,
        RuleKind.BATCHED,
    )

    /** Linearly interpolated percentile of [values]; [p] is clamped to 0..1. */
    fun percentile(values: ArrayList<Double>, p: Double): Double? {
        if (values.isEmpty()) return null
        val sorted = values.sorted()
        val clamped = p.coerceIn(0.0, 1.0)
        // Rank is a fractional index into the sorted list; for [10, 20, 30, 40] and p = 0.5 it is
        // 1.5, so lo = 1, hi = 2 and the result is 20 + (30 − 20) × 0.5 = 25.
        val rank = clamped * (sorted.size - 1)
        val lo = floor(rank).toInt()
        val hi = ceil(rank).toInt()
        return sorted[lo] + (sorted[hi] - sorted[lo]) * (rank - lo)
    }

    /** The percentile of [votes], or null unless [enabled] and [votes] cover at least 60% of [rated]. */
    fun percentileWithCoverage(enabled: Boolean, rated: ArrayList<Double>, votes: ArrayList<Double>, p: Double): Double? =
        if (enabled && votes.size >= rated.size * 0.6) percentile(votes, p) else null

    /** Disables the profile, drops an invalid schedule and keeps only the context's categories and platforms,
     * with every rule converted for the context's unit. */
    fun restrictToContext(base: RuleProfile, context: SuggestionContext): RuleProfile =
        base.copy(
            enabled = false,
            schedule = base.schedule?.takeIf { it.validate().isEmpty() },
            categoryRules = base.categoryRules
                .filterKeys { it in context.categories }
                .mapValues { (category, rules) -> convertRules(rules, category, context.unit) },
            overrides = base.overrides
                .filterKeys { it in context.platforms && it.category in context.categories }
                .mapValues { (platform, rules) -> convertRules(rules, platform.category, context.unit) },
        )

    /** Keeps the category's tunable rules, clamping and rounding each valid value to its range in [unit]. */
    fun convertRules(rules: RuleSet, category: Category, unit: DistanceUnit): RuleSet {
        var result = RuleSet()
        // Only kinds that are both defined for the category and tunable survive; any other rule in
        // the input is absent from the result.
        for (kind in OfferCategories.kindsFor(category).filter { it in tunableRules }) {
            // BATCHED is a flag rather than a number, so it is copied as is and skips the range
            // handling.
            if (kind == RuleKind.BATCHED) {
                result = result.copy(allowBatched = rules.allowBatched)
                continue
            }
            // Non-finite or negative values are cleared.
            val raw = NutrientFilters.getKindValue(rules, kind)?.takeIf { it.toDouble().isFinite() && it.toDouble() >= 0.0 }
            var value: Double? = null
            if (raw != null) {
                var converted = raw.toDouble()
                val range = UnitConversion.stepRangeFor(kind, unit)
                // Kinds without a range keep the raw value unchanged.
                if (range != null) {
                    // The value is clamped in display units, rounded to the range step and clamped
                    // again, since rounding can step past a bound, then converted back to storage
                    // units.
                    val clamped = UnitConversion.fromBaseUnit(kind, converted, unit).coerceIn(range.min, range.max)
                    converted = UnitConversion.toBaseUnit(
                        kind,
                        VehicleListOps.roundToStep(clamped, range.step).coerceIn(range.min, range.max),
                        unit,
                    )
                }
                value = converted
            }
            // Missing or cleared values are passed as null.
            result = NutrientFilters.withKindValue(result, kind, value)
        }
        return result
    }

    /**
     * totalOffers defaults to the history length but can be given separately, so the result can
     * report more offers than were replayed.
     */
    fun compareHistory(history: List<Offer>, candidate: RuleProfile, current: RuleProfile?, totalOffers: Int = history.size): SimulationResult {
        // One evaluator instance judges both profiles.
        val evaluator = RideEvaluator()
        val candidateStats = summarize(history, candidate, evaluator)
        // Without a running profile, compare against an empty placeholder profile.
        val currentStats = summarize(history, current ?: RuleProfile(id = "current", name = "", "tune", null, emptyMap()), evaluator)
        return SimulationResult(totalOffers, history.size, candidateStats, currentStats)
    }

    fun summarize(history: List<Offer>, profile: RuleProfile, evaluator: RideEvaluator): SimulationStats {
        // An offer counts as accepted only when the evaluator returns GOOD under the rule set its
        // platform resolves to in the profile.
        val acceptedRides = history.filter {
            evaluator.evaluateOffer(it, profile.ruleSetFor(it.platform), emptyList()).verdict == Verdict.GOOD
        }
        val earnings = acceptedRides.sumOf { it.price }
        // Rates use only rides with a positive duration or distance on both sides of the division;
        // rides paying 30 over 45 min plus 20 untimed give perHour 30 / 0.75 = 40, while earnings
        // still count all 50.
        val timedRides = acceptedRides.filter { (it.totalMin() ?: 0) > 0 }
        val totalMinutes = timedRides.sumOf { it.totalMin() ?: 0 }
        val measuredRides = acceptedRides.filter { (it.totalKm() ?: 0.0) > 0.0 }
        val totalKm = measuredRides.sumOf { it.totalKm() ?: 0.0 }
        // Null when no accepted ride has a duration, which avoids dividing by zero.
        val perHour = if (totalMinutes > 0) timedRides.sumOf { it.price } / (totalMinutes / 60.0) else null
        val perKm = if (totalKm > 0) measuredRides.sumOf { it.price } / totalKm else null
        return SimulationStats(accepted = acceptedRides.size, earnings = earnings, perHour = perHour, perKm = perKm)
    }
}
