/*
 * Judges an Offer against a RuleSet and a list of Zones. evaluateOffer turns each configured rule
 * into a RuleResult, using evaluateAtLeast, evaluateAtMost, unknownCriterion or a direct
 * PASS/FAIL. It then reduces those statuses to a Verdict, adds the preferred-zone result, and
 * derives a suggested minimum payout and the trueFilter flag. The evaluators keep no state and
 * share only the EPS, NEAR_MARGIN and CONFORT_RATIO constants. The remaining overrides do not take
 * part in evaluation.
 */
package ride.filter

import android.content.Context
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPresenter
import androidx.lifecycle.viewmodel.CreationExtras
import app.extract.CaptureSession
import app.offers.CriterionStatus
import app.offers.Evaluation
import app.offers.Offer
import app.offers.RuleKind
import app.offers.RuleResult
import app.offers.RuleSet
import app.offers.Verdict
import app.offers.Zone
import app.offers.ZoneKind
import app.ui.excellentFor
import com.google.android.gms.dynamite.DynamiteModule
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.mlkit.common.sdkinternal.Cleaner
import kotlin.coroutines.CoroutineContext
import kotlin.math.abs
import kotlin.math.ceil

open class RideEvaluator :
    CreationExtras.Key<Any>,
    CoroutineContext.Key<CoroutineContext.Element>,
    MenuPresenter.Callback,
    ComponentFactory<Any?>,
    DynamiteModule.VersionPolicy {

    companion object {
        /**
         * Float tolerance: a value within 1e-9 of a limit counts as reaching it.
         */
        private const val EPS = 1e-09
        /**
         * How far past a limit, as a fraction of that limit, a value may be and still count as
         * NEAR: 15%.
         */
        private const val NEAR_MARGIN = 0.15
        /**
         * A GOOD offer gets trueFilter only when every gate result's actual is at least 1.3 times
         * its limit.
         */
        private const val CONFORT_RATIO = 0.3

        @JvmField
        var instance: RideEvaluator? = null

        /**
         * Hashes the joined text; for example, ticketId 7 and s "ab" hash "ticket:7ab". Different
         * inputs can still collide.
         */
        @JvmStatic
        fun ticketHash(ticketId: Long, s: String): Int =
            ("ticket:" + ticketId + s).hashCode()

        /**
         * Needs an exact, case-sensitive key match; the first matching entry wins, and null comes
         * back when none matches.
         */
        @JvmStatic
        fun findByName(name: String): CaptureSession? =
            CaptureSession.entries.firstOrNull { it.key == name }

        /**
         * Used when the offer lacks the value a rule needs; only the limit is filled in.
         */
        @JvmStatic
        fun unknownCriterion(kind: RuleKind, value: Double): RuleResult =
            RuleResult(kind, CriterionStatus.UNKNOWN, limit = value)
    }

    override fun onCloseMenu(target: MenuBuilder, flag: Boolean) {}

    /** "At least" criterion: the capture must reach [limit]. */
    fun evaluateAtLeast(kind: RuleKind, actual: Double, limit: Double): RuleResult {
        val status =
            when {
                // EPS lets a value a hair under the limit pass.
                actual + EPS >= limit -> {
                    CriterionStatus.PASS
                }
                // A shortfall of up to 15% of a positive limit is NEAR. With limit 10, actual 8.6
                // is 14% short and NEAR, while 8.4 is 16% short and FAIL. A limit of zero or less
                // skips this case, so nothing is divided by it.
                limit > 0 && (limit - actual) / limit <= NEAR_MARGIN -> {
                    CriterionStatus.NEAR
                }
                else -> {
                    CriterionStatus.FAIL
                }
            }
        return RuleResult(kind, status, actual, limit)
    }

    // d overrode the one method of H4.R7 or io.sentry.hints.i_2 (both unidentified) on an unknown y5.c_2:
    // fun d(item: Any?): Any? {
    //     // Throws ClassCastException when item is not y5.c_2; a null b gives an empty string.
    //     val value = (item as y5.c_2).b as String?
    //     return value ?: ""
    // }

    override fun create(container: ComponentContainer?): Any? {
        // This was ML Kit's Cleaner.create() inlined: it registers the cleaner itself and starts the
        // "MlKitCleaner" thread that drains the reference queue.
        // The worker gets the same queue and list that the returned object holds, including the
        // entry just added.
        // As a daemon, the thread does not keep the JVM alive. It is already running when the
        // object is returned.
        val cleaner = Cleaner.create()
        return cleaner
    }

    /** "At most" criterion: the capture must stay at or under [limit]. */
    fun evaluateAtMost(kind: RuleKind, actual: Double, limit: Double): RuleResult {
        val status =
            when {
                // A value equal to the limit within EPS is NEAR, not PASS; only a value strictly
                // under the limit passes.
                abs(actual - limit) < EPS -> CriterionStatus.NEAR
                actual < limit -> CriterionStatus.PASS
                // An excess of up to 15% of a positive limit is NEAR. With limit 5, actual 5.7 is
                // 14% over and NEAR, while 5.8 is 16% over and FAIL.
                limit > 0 && (actual - limit) / limit <= NEAR_MARGIN -> CriterionStatus.NEAR
                else -> CriterionStatus.FAIL
            }
        return RuleResult(kind, status, actual, limit)
    }

    /**
     * A null rule is skipped entirely, and results keep the order of the checks below.
     */
    fun evaluateOffer(offer: Offer, rules: RuleSet, zones: List<Zone>): Evaluation {
        val results = mutableListOf<RuleResult>()
        val pay = offer.price

        rules.minPrice?.let { min ->
            results.add(evaluateAtLeast(RuleKind.MIN_PRICE, pay.toDouble(), min.toDouble()))
        }
        rules.minPerKm?.let { min ->
            val v = offer.pricePerKm()
            // A missing per-km price is recorded as UNKNOWN rather than skipped, so without a FAIL
            // the verdict can be CONSIDER at best.
            if (v != null) results.add(evaluateAtLeast(RuleKind.MIN_PER_KM, v.toDouble(), min.toDouble()))
            else results.add(unknownCriterion(RuleKind.MIN_PER_KM, min.toDouble()))
        }
        rules.minPerMin?.let { min ->
            val minutes = offer.totalMin()
            // Zero minutes adds no result, which keeps pay from being divided by zero.
            if (minutes == null) results.add(unknownCriterion(RuleKind.MIN_PER_MIN, min.toDouble()))
            else if (minutes != 0) results.add(evaluateAtLeast(RuleKind.MIN_PER_MIN, pay / minutes, min.toDouble()))
        }
        rules.maxPickupKm?.let { max ->
            val v = offer.pickupKm
            if (v != null) results.add(evaluateAtMost(RuleKind.MAX_PICKUP, v.toDouble(), max.toDouble()))
            else results.add(unknownCriterion(RuleKind.MAX_PICKUP, max.toDouble()))
        }
        rules.maxTripKm?.let { max ->
            offer.totalKm()?.let { trip ->
                val km = trip.toDouble()
                // Trip distance has no NEAR band: anything beyond max + EPS fails. An offer with
                // no total distance adds no result.
                val status =
                    if (km > max.toDouble() + EPS) CriterionStatus.FAIL else CriterionStatus.PASS
                results.add(RuleResult(RuleKind.MAX_TRIP_DISTANCE, status, km, max.toDouble()))
            }
        }
        rules.minRiderRating?.let { min ->
            offer.riderRating?.let {
                results.add(evaluateAtLeast(RuleKind.MIN_RATING, it.toDouble(), min.toDouble()))
            }
        }
        rules.allowedRideTypes?.let { allowed ->
            offer.rideType?.let { type ->
                val status =
                    if (type in allowed) CriterionStatus.PASS else CriterionStatus.FAIL
                results.add(RuleResult(RuleKind.RIDE_TYPE, status, detail = type.name))
            }
        }
        rules.maxDurationMin?.let { max ->
            val v = offer.totalMin()
            // As with per-minute pay, a duration of zero adds no result.
            if (v == null) results.add(unknownCriterion(RuleKind.MAX_DURATION, max.toDouble()))
            else if (v != 0) results.add(evaluateAtMost(RuleKind.MAX_DURATION, v.toDouble(), max.toDouble()))
        }
        // Stops go through evaluateAtMost, so stops equal to max are NEAR. With max 2, two stops
        // are NEAR and three are 50% over and FAIL.
        rules.maxStops?.let { max ->
            results.add(evaluateAtMost(RuleKind.MAX_STOPS, offer.stops.toDouble(), max.toDouble()))
        }
        rules.allowBatched?.let { allow ->
            if (offer.batched) {
                val status = if (allow) CriterionStatus.PASS else CriterionStatus.FAIL
                results.add(RuleResult(RuleKind.BATCHED, status))
            }
        }
        offer.merchant?.let { name ->
            if (rules.avoidedMerchants.isNotEmpty()) {
                // Merchant names are compared ignoring case.
                val avoid = rules.avoidedMerchants.any { it.equals(name, ignoreCase = true) }
                val status = if (avoid) CriterionStatus.FAIL else CriterionStatus.PASS
                results.add(RuleResult(RuleKind.MERCHANT, status, detail = name))
            }
        }
        // A missing tip is skipped, not failed
        rules.minVisibleTip?.let { min ->
            offer.visibleTip?.let {
                results.add(evaluateAtLeast(RuleKind.MIN_TIP, it.toDouble(), min.toDouble()))
            }
        }
        rules.allowedParcelSizes?.let { allowed ->
            offer.parcelSize?.let { size ->
                val status = if (size in allowed) CriterionStatus.PASS else CriterionStatus.FAIL
                results.add(RuleResult(RuleKind.PARCEL_SIZE, status, detail = size.name))
            }
        }
        rules.maxWeightKg?.let { max ->
            offer.weightKg?.let { weight ->
                results.add(evaluateAtMost(RuleKind.MAX_WEIGHT, weight.toDouble(), max.toDouble()))
            }
        }
        // Only an explicit false runs this check; null or true adds nothing.
        if (rules.loadingHelpRequired == false) {
            offer.loadingHelp?.let {
                val status = if (it) CriterionStatus.FAIL else CriterionStatus.PASS
                results.add(RuleResult(RuleKind.LOADING_HELP, status))
            }
        }

        // Destination zones.
        val preferred: Zone? = offer.destination?.let { dest ->
            zones.firstOrNull { it.kind == ZoneKind.AVOID && it.contains(dest) }?.let {
                // Only the first matching avoid zone adds a FAIL. It is added before the verdict,
                // so it counts as a failure.
                results.add(RuleResult(RuleKind.ZONE_AVOID, CriterionStatus.FAIL, detail = it.name))
            }
            // The first matching prefer zone is held back and added only after the verdict.
            zones.firstOrNull { it.kind == ZoneKind.PREFER && it.contains(dest) }
        }

        // When every gate rule passes, failing only on pickup distance still leaves the offer worth considering
        val gates = results.filter { it.kind.isGate }
        // gated is false when no gate rule produced a result, so the pickup exception below cannot
        // apply then.
        val gated = gates.isNotEmpty() && gates.all { it.status == CriterionStatus.PASS }
        val fails = results.filter { it.status == CriterionStatus.FAIL }
        var verdict =
            when {
                fails.isNotEmpty() ->
                    if (gated && fails.all { it.kind == RuleKind.MAX_PICKUP }) {
                        Verdict.CONSIDER
                    } else {
                        Verdict.BAD
                    }
                results.any { it.status == CriterionStatus.NEAR || it.status == CriterionStatus.UNKNOWN } ->
                    Verdict.CONSIDER
                else -> Verdict.GOOD
            }
        if (preferred != null) {
            results.add(RuleResult(RuleKind.ZONE_PREFER, CriterionStatus.PASS, detail = preferred.name))
            // A preferred destination lifts CONSIDER to GOOD only when no result is UNKNOWN or
            // FAIL, which means NEAR results were the only cause.
            if (verdict == Verdict.CONSIDER &&
                results.none {
                    it.status == CriterionStatus.UNKNOWN || it.status == CriterionStatus.FAIL
                }
            ) {
                verdict = Verdict.GOOD
            }
        }

        // Lowest payout meeting the price, per-km and per-minute rules, rounded up to 0.05
        var minPayout = 0.0
        var can_compute = false
        rules.minPrice?.let {
            minPayout = maxOf(minPayout, it.toDouble())
            can_compute = true
        }
        val km = offer.totalKm()
        val min = offer.totalMin()
        rules.minPerKm?.let { if (km != null && km > 0) { minPayout = maxOf(minPayout, it * km); can_compute = true } }
        rules.minPerMin?.let { if (min != null && min > 0) { minPayout = maxOf(minPayout, it * min); can_compute = true } }
        // For example, minPrice 7 and minPerKm 1.1 over 7.3 km give 8.03; 8.03 × 20 = 160.6, which
        // ceils to 161, giving 8.05. Subtracting EPS keeps a product like 161.0000000001 from
        // rounding up to 8.10. The result is null when no rule could contribute.
        val recommended = if (can_compute) ceil(minPayout * 20 - EPS) / 20.0 else null

        // Every gate rule beats its limit by the comfort ratio
        val trueFilter = verdict == Verdict.GOOD && gates.isNotEmpty() && gates.all { r ->
            val a = r.actual
            val l = r.limit
            // A gate result lacking an actual or a limit fails this test. For example, limit 10
            // needs an actual of at least 13.
            a != null && l != null && a + EPS >= (1 + CONFORT_RATIO) * l
        }

        val graph = if (trueFilter) gates.excellentFor() else emptyList()
        // The suggested payout is kept only when it is above the current payout; otherwise it is
        // null.
        return Evaluation(
            verdict,
            results,
            minPriceToPass = recommended?.takeIf { it > pay },
            excellent = trueFilter,
            standouts = graph,
        )
    }

    /**
     * A nonzero first value sets c to -1 and skips the second call. Otherwise the second value is
     * fetched with true, and a nonzero one sets c to 1. When both are zero, c keeps its initial
     * value.
     */
    override fun selectModule(
        context: Context,
        name: String,
        source: DynamiteModule.VersionPolicy.IVersions,
    ): DynamiteModule.VersionPolicy.SelectionResult {
        val result = DynamiteModule.VersionPolicy.SelectionResult()
        result.localVersion = source.zza(context, name)
        if (result.localVersion != 0) {
            result.selection = -1
            return result
        }
        result.remoteVersion = source.zzb(context, name, true)
        if (result.remoteVersion != 0) {
            result.selection = 1
        }
        return result
    }

    /**
     * Always returns false, whatever the sequence.
     */
    fun hasLooseFit(sequence: CharSequence): Boolean = false

    override fun onOpenSubMenu(target: MenuBuilder): Boolean = false
}
