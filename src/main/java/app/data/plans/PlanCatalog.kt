/*
 * Holds the loaded plan prices and answers lookups by plan and billing period. Prices are kept as
 * integer cents and turned into dollar doubles only when a value is returned. The Pro savings and
 * monthly-equivalent figures use the same lookup. For example, an annual price of 9999 cents
 * divided by 12 gives 833.25, which rounds to 833 and returns 8.33. A built-in USD catalog with no
 * fetch time serves as the default.
 */
package app.data.plans

import app.offers.BillingPeriod
import app.offers.PlanType
import app.ui.priceCents
import java.time.Instant
import kotlin.math.roundToLong

/**
 * The display catalog of plan prices: one [PlanPrice] per plan+period.
 */
 data class PlanCatalog(
  val prices: List<PlanPrice>,
  val fetchedAt: Instant?,
) {
  /** The price in dollars for this plan+period, or null when that price is not loaded. */
  fun getPrice(plan: PlanType, period: BillingPeriod): Double? =
    getPriceCents(plan, period)?.let { it / 100.0 }

  /** The raw [PlanPrice.priceCents] for this plan+period, or null when not loaded. */
  fun getPriceCents(plan: PlanType, period: BillingPeriod): Long? =
    findPrice(plan, period)?.priceCents

  /** What annual SAVES vs 12 months of monthly, or null if either price is unknown. */
  val proAnnualSavings: Double?
    get() {
      // If either Pro price is missing, the savings are unknown (null) rather than zero.
      val monthly = getPriceCents(PlanType.PRO, BillingPeriod.MONTHLY) ?: return null
      val annual = getPriceCents(PlanType.PRO, BillingPeriod.ANNUAL) ?: return null
      // Example: monthly 999 and annual 9999 cents give 11988 − 9999 = 1989 cents, which returns
      // 19.89. An annual price above twelve months clamps to 0.
      return (monthly * 12 - annual).coerceAtLeast(0) / 100.0
    }

  /** The annual Pro price averaged to a per-month figure, or null if annual is not loaded. */
  val proMonthlyEquivalent: Double?
    get() = getPriceCents(PlanType.PRO, BillingPeriod.ANNUAL)?.let { (it / 12.0).roundToLong() / 100.0 }

  /** The longest trial across all loaded prices, in days; 0 when none offer one. */
  val maxTrialDays: Int
    get() = prices.maxOfOrNull { it.trialDays } ?: 0

  /** The loaded price row for this plan+period, if any. */
  private fun findPrice(plan: PlanType?, period: BillingPeriod): PlanPrice? =
    prices.find { it.plan == plan && it.period == period }

  /** The promotion riding on this plan+period, if any. */
  fun getPromotion(plan: PlanType?, period: BillingPeriod): PlanPromotionInfo? =
    findPrice(plan, period)?.promotion

  /**
   * DEFAULT gives no trial to FREE and 7 days to every paid row.
   */
  companion object {
    /** Built-in USD prices for every plan and period. */
    val DEFAULT = PlanCatalog(
      prices = listOf(
        PlanType.FREE to BillingPeriod.MONTHLY,
        PlanType.SOLO to BillingPeriod.MONTHLY,
        PlanType.PRO to BillingPeriod.MONTHLY,
        PlanType.PRO to BillingPeriod.ANNUAL,
      ).map { (plan, period) ->
        PlanPrice(
          plan = plan,
          period = period,
          priceCents = priceCents(plan, period),
          currency = "USD",
          trialDays = if (plan == PlanType.FREE) 0 else 7,
          // Only Pro derives its weekly figure from its own period; the others use the monthly rate.
          weeklyPriceCents = when (if (plan == PlanType.PRO) period else BillingPeriod.MONTHLY) {
            // Monthly to weekly is cents × 12 / 52. For example, 1000 cents gives 230.77, which
            // rounds to 231.
            BillingPeriod.MONTHLY -> Math.round(priceCents(plan, period) * 12.0 / 52)
            // Annual to weekly is cents / 52. For example, 5200 cents gives exactly 100.
            BillingPeriod.ANNUAL -> Math.round(priceCents(plan, period) / 52.0)
          },
        )
      },
      fetchedAt = null,
    )
  }
}
