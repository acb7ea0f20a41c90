/*
 * Describes one serializable price row for a plan and billing period. Amounts are whole cents, and
 * the weekly figure is derived from the period price unless one is given.
 */
package app.data.plans

import app.offers.BillingPeriod
import app.offers.PlanType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Example: an annual price of 9999 cents defaults to a weekly price of 192.
 */
@Serializable
@SerialName("com.zenrobex.app.data.plans.PlanPrice")
 data class PlanPrice(
  val plan: PlanType,
  val period: BillingPeriod,
  val priceCents: Long,
  val currency: String,
  val trialDays: Int,
  val playProductId: String? = null,
  val promotion: PlanPromotionInfo? = null,
  // Weekly equivalent of the period price, rounded to whole cents.
  val weeklyPriceCents: Long = when (period) { BillingPeriod.ANNUAL -> Math.round(priceCents / 52.0); BillingPeriod.MONTHLY -> Math.round(priceCents * 12.0 / 52) },
  val showCurrency: Boolean = false,
)
