/*
 * Tests RideEvaluator, which grades an Offer against a RuleSet and destination Zones into per-rule
 * results, a verdict, an excellent flag and a price needed to pass, and which grades single values
 * against at-least and at-most limits. The cases show how NEAR, FAIL and UNKNOWN results and the
 * zone kinds decide between GOOD, CONSIDER and BAD.
 */
package ride.filter

import app.offers.CriterionStatus
import app.offers.LatLng
import app.offers.Offer
import app.offers.Platform
import app.offers.RuleKind
import app.offers.RuleSet
import app.offers.Verdict
import app.offers.Zone
import app.offers.ZoneKind
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class RideEvaluatorTest {
    private val evaluator = RideEvaluator()
    /**
     * This is the unit square: (0.5, 0.5) lies inside it and (2, 2) outside.
     */
    private val square = listOf(LatLng(0.0, 0.0), LatLng(0.0, 1.0), LatLng(1.0, 1.0), LatLng(1.0, 0.0))

    private fun offer(price: Double, pickupKm: Double? = 1.0, tripKm: Double? = 6.3, destination: LatLng? = null) =
        Offer(id = "o1", platform = Platform.entries.first(), time = "10:00", price = price,
            pickupKm = pickupKm, tripKm = tripKm, destination = destination)

    private val rules = RuleSet(minPrice = 7.0, minPerKm = 1.1, maxPickupKm = 4.0)

    @Test
    fun evaluatesAnOfferAgainstTheRuleSet() {
        val e = evaluator.evaluateOffer(offer(7.5), rules, emptyList())
        // 7.5 over 7.3 km is about 1.03 per km, short of 1.1 but within NEAR, and one NEAR result
        // keeps the verdict at CONSIDER.
        assertEquals(Verdict.CONSIDER, e.verdict)
        assertEquals(listOf(RuleKind.MIN_PRICE, RuleKind.MIN_PER_KM, RuleKind.MAX_PICKUP), e.results.map { it.kind })
        assertEquals(listOf(CriterionStatus.PASS, CriterionStatus.NEAR, CriterionStatus.PASS), e.results.map { it.status })
        // 1.1 per km over 7.3 km is 8.03, rounded up to the next 0.05.
        assertEquals(8.05, e.minPriceToPass!!, 1e-9)
        assertFalse(e.excellent)

        val good = evaluator.evaluateOffer(offer(12.0), rules, emptyList())
        assertEquals(Verdict.GOOD, good.verdict)
        assertTrue(good.excellent)
        assertNull(good.minPriceToPass)

        // A trip time read with the pickup leg in it is not added to again: 10 over 20 min passes 0.5.
        val withPickup = Offer(id = "o2", platform = Platform.entries.first(), time = "10:00", price = 10.0,
            pickupMin = 5, tripMin = 20, routeIncludesPickup = true)
        // Only the limit set here gives a result; adding the 5 pickup minutes would make it 10
        // over 25 min, which is 0.4 and would fail.
        val perMinute = evaluator.evaluateOffer(withPickup, RuleSet(minPerMin = 0.5), emptyList())
        assertEquals(CriterionStatus.PASS, perMinute.results.single().status)
    }

    @Test
    fun nearAndFailBandsOfTheLimits() {
        assertEquals(CriterionStatus.NEAR, evaluator.evaluateAtLeast(RuleKind.MIN_PRICE, 8.6, 10.0).status)
        assertEquals(CriterionStatus.FAIL, evaluator.evaluateAtLeast(RuleKind.MIN_PRICE, 8.4, 10.0).status)
        // A value equal to an at-most limit counts as NEAR, not PASS.
        assertEquals(CriterionStatus.NEAR, evaluator.evaluateAtMost(RuleKind.MAX_STOPS, 2.0, 2.0).status)
        assertEquals(CriterionStatus.NEAR, evaluator.evaluateAtMost(RuleKind.MAX_PICKUP, 5.7, 5.0).status)
        assertEquals(CriterionStatus.FAIL, evaluator.evaluateAtMost(RuleKind.MAX_PICKUP, 5.8, 5.0).status)
    }

    @Test
    fun pickupOnlyFailureMissingDataAndZones() {
        // Every gate passes and only the pickup distance fails: still worth considering.
        val farPickup = evaluator.evaluateOffer(offer(20.0, pickupKm = 9.0), rules, emptyList())
        assertEquals(Verdict.CONSIDER, farPickup.verdict)
        // A price failure with the pickup failure is bad.
        assertEquals(Verdict.BAD, evaluator.evaluateOffer(offer(3.0, pickupKm = 9.0), rules, emptyList()).verdict)

        // No trip distance: the per-km rule can't be checked.
        val unknown = evaluator.evaluateOffer(offer(20.0, tripKm = null), rules, emptyList())
        assertEquals(CriterionStatus.UNKNOWN, unknown.results.first { it.kind == RuleKind.MIN_PER_KM }.status)
        assertEquals(Verdict.CONSIDER, unknown.verdict)

        val inside = LatLng(0.5, 0.5)
        val avoid = Zone("z1", "Airport", square, ZoneKind.AVOID)
        // This 12.0 offer is GOOD without zones; the avoid zone alone makes it BAD.
        val avoided = evaluator.evaluateOffer(offer(12.0, destination = inside), rules, listOf(avoid))
        assertEquals(Verdict.BAD, avoided.verdict)
        assertEquals("Airport", avoided.results.last().detail)

        // A preferred destination lifts a CONSIDER that only NEAR results caused.
        val prefer = Zone("z2", "Centre", square, ZoneKind.PREFER)
        // This is the NEAR per-km case from above, and its zone result comes after the limits.
        val lifted = evaluator.evaluateOffer(offer(7.5, destination = inside), rules, listOf(prefer))
        assertEquals(Verdict.GOOD, lifted.verdict)
        assertEquals(RuleKind.ZONE_PREFER, lifted.results.last().kind)
        val outside = evaluator.evaluateOffer(offer(7.5, destination = LatLng(2.0, 2.0)), rules, listOf(prefer))
        assertEquals(Verdict.CONSIDER, outside.verdict)
    }
}
